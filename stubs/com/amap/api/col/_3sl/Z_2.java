// Stand-in for the shaded wire-format runtime's repeated-field list.
package com.amap.api.col._3sl;

import java.util.List;

public interface Z_2<E> extends List<E> {
}
