/*
 * Wraps an ArrayList of File in a Serializable holder so a file list can travel in a Bundle. File
 * itself is Serializable.
 */
package com.lanvero.bjlysh.components.improve.dynamic.service;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Files that travel in a Bundle.
 */
public class SerializableListFile implements Serializable {
    private ArrayList<File> files;

    public ArrayList<File> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }
}
