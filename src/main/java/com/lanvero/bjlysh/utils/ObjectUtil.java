/*
 * Classifies a value as empty: null always; text, collections and maps by their own length or
 * isEmpty; object arrays by length zero.
 */
package com.lanvero.bjlysh.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness of any value: null, and empty text, collections, maps and arrays are empty.
 */
public class ObjectUtil {
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object instanceof Object[]) {
            return ((Object[]) object).length == 0;
        }
        // Anything else counts as not empty, primitive arrays such as an empty int[] included.
        return false;
    }
}
