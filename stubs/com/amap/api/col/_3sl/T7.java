// Stand-in for the shaded wire-format runtime's array output; protobuf-javalite's CodedOutputStream writes the bytes.
package com.amap.api.col._3sl;

import com.google.protobuf.CodedOutputStream;

public final class T7 {
    final CodedOutputStream o;
    /** Bytes written so far. */
    public int l;

    public T7(byte[] buffer, int length) {
        o = CodedOutputStream.newInstance(buffer, 0, length);
    }
}
