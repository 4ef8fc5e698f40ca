package com.lanvero.bjlysh.utils;

import java.io.File;

/**
 * File facts the uploads report.
 */
public class FileUtil {
    /**
     * Size in bytes; 0 for a missing file.
     */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }
}
