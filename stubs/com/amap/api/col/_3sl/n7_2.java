// Stand-in for the shaded wire-format runtime's byte string; protobuf-javalite's ByteString holds the bytes.
package com.amap.api.col._3sl;

import com.google.protobuf.ByteString;

public final class n7_2 {
    public static final n7_2 X = new n7_2(ByteString.EMPTY);

    public final ByteString bytes;

    private n7_2(ByteString bytes) {
        this.bytes = bytes;
    }

    public static n7_2 a(int offset, int length, byte[] data) {
        return new n7_2(ByteString.copyFrom(data, offset, length));
    }
}
