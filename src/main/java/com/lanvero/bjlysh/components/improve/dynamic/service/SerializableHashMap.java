/*
 * Wraps a HashMap of String parameters in a Serializable holder, so the map can be put into a
 * Bundle and read back with getMap.
 */
package com.lanvero.bjlysh.components.improve.dynamic.service;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Request parameters that travel in a Bundle.
 */
public class SerializableHashMap implements Serializable {
    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
