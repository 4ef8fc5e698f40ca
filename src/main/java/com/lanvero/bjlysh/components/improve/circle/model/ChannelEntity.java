package com.lanvero.bjlysh.components.improve.circle.model;

import java.io.Serializable;

/**
 * One block of a circle; ids -10 to -3 name the built-in blocks.
 */
public class ChannelEntity implements Serializable {
    private int id;
    private String blockName;

    public ChannelEntity(int id, String blockName) {
        this.id = id;
        this.blockName = blockName;
    }

    public int getId() {
        return id;
    }

    public String getBlockName() {
        return blockName;
    }
}
