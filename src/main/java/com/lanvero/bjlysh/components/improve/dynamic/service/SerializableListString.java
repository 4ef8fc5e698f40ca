package com.lanvero.bjlysh.components.improve.dynamic.service;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Paths or URIs that travel in a Bundle.
 */
public class SerializableListString implements Serializable {
    private ArrayList<String> paths;

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }
}
