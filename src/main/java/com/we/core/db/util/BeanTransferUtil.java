/*
 * Copies each source into a new instance of the target type, matching properties by name and
 * compatible type and keeping the list order. The target type needs a no-argument constructor.
 */
package com.we.core.db.util;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class BeanTransferUtil {

    public static <T> List<T> toList(List<?> sources, Class<T> type) {
        List<T> targets = new ArrayList<T>();
        for (Object source : sources) {
            T target = BeanUtils.instantiateClass(type);
            BeanUtils.copyProperties(source, target);
            targets.add(target);
        }
        return targets;
    }
}
