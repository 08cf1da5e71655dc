/*
 * Returns a fresh mutable ArrayList, its element type inferred at the call site.
 */
package com.we.core.common.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtil {

    public static <T> List<T> list() {
        return new ArrayList<T>();
    }
}
