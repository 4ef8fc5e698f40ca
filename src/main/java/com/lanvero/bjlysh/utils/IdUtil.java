package com.lanvero.bjlysh.utils;

import java.util.UUID;

/**
 * Fresh ids for files and tasks.
 */
public class IdUtil {
    /**
     * A random UUID without its dashes, 32 hex digits.
     */
    public static String createIdbyUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
