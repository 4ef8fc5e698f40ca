package com.lanvero.bjlysh.components.improve.model;

import com.lanvero.bjlysh.net.BaseModel;

import java.util.List;

/**
 * The URLs of uploaded images, in upload order.
 */
public class FileImages extends BaseModel {
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
