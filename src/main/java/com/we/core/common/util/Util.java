/*
 * Treats null, whitespace-only strings and empty collections as empty; any other value, including
 * an empty array or map, is not.
 */
package com.we.core.common.util;

import java.util.Collection;

public class Util {

    public static boolean isEmpty(Object value) {
        return value == null || value instanceof String && ((String) value).isBlank()
                || value instanceof Collection && ((Collection<?>) value).isEmpty();
    }
}
