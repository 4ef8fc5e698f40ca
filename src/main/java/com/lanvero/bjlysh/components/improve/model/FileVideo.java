package com.lanvero.bjlysh.components.improve.model;

import com.lanvero.bjlysh.components.improve.dynamic.model.VideoFileInfo;
import com.lanvero.bjlysh.net.BaseModel;

/**
 * The backend's record of an uploaded video.
 */
public class FileVideo extends BaseModel {
    private VideoFileInfo result;

    public VideoFileInfo getResult() {
        return result;
    }
}
