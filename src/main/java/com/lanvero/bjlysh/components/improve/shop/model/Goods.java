/*
 * A store item's id and name, with getters only; shop lists and order lists show the name.
 */
package com.lanvero.bjlysh.components.improve.shop.model;

import java.io.Serializable;

/**
 * An item a store sells.
 */
public class Goods implements Serializable {
    private String id;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
