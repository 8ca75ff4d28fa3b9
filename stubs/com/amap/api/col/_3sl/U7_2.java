// Stand-in for the shaded wire-format runtime's list base; V tells whether it may still be changed.
package com.amap.api.col._3sl;

import java.util.ArrayList;
import java.util.Collection;

public class U7_2<E> extends ArrayList<E> implements Z_2<E> {
    public boolean V = true;

    public U7_2() {
    }

    public U7_2(Collection<E> items) {
        super(items);
    }
}
