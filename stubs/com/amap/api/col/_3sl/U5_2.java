// Stand-in for the shaded wire-format runtime's add-all helper for repeated fields.
package com.amap.api.col._3sl;

import java.util.List;
import java.util.Objects;

public final class U5_2 {
    /** Adds every value to the list; a null value throws. */
    public static void a(Iterable values, List list) {
        for (Object value : values) {
            list.add(Objects.requireNonNull(value, "Element at index " + list.size() + " is null."));
        }
    }
}
