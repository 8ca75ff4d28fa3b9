// Stand-in for the shaded wire-format runtime's message base; protobuf-javalite's CodedOutputStream does the encoding.
package com.amap.api.col._3sl;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.List;

public abstract class y_2 implements Cloneable {
    /** The cached serialized size, -1 until computed. */
    public int c = -1;
    boolean mutable = true;

    /** A new builder of this message type. */
    public abstract w_2 l();

    /** Field values in field-number order (1, 2, ...); null fields are left out of the wire form. */
    abstract Object[] fields();

    public static Z_2 d(Z_2 list) {
        return new U7_2(list);
    }

    public static e1_2 e(e1_2 list) {
        e1_2 copy = new e1_2();
        copy.addAll(list);
        return copy;
    }

    public static V1_2 f(V1_2 list) {
        V1_2 copy = new V1_2();
        copy.addAll(list);
        return copy;
    }

    /** Writes the message to the output; its position then counts the bytes written. */
    public final void i(T7 output) throws IOException {
        put(output.o);
        output.l = output.o.getTotalBytesWritten();
    }

    final int size() {
        try {
            return put(null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    final y_2 copy() {
        try {
            y_2 m = (y_2) super.clone();
            m.mutable = true;
            m.c = -1;
            return m;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    final void makeImmutable() {
        mutable = false;
        for (Object v : fields()) {
            if (v instanceof U7_2) {
                ((U7_2) v).V = false;
            }
        }
    }

    /** Writes every field to o (when o is not null) and returns the encoded size. */
    private int put(CodedOutputStream o) throws IOException {
        Object[] values = fields();
        int n = 0;
        for (int k = 1; k <= values.length; k++) {
            n += put(o, k, values[k - 1]);
        }
        return n;
    }

    private static int put(CodedOutputStream o, int k, Object v) throws IOException {
        int n = 0;
        if (v instanceof List) {
            for (Object e : (List) v) {
                n += put(o, k, e);
            }
        } else if (v instanceof double[]) {
            for (double d : (double[]) v) {
                n += put(o, k, d);
            }
        } else if (v instanceof y_2) {
            int s = ((y_2) v).size();
            if (o != null) {
                o.writeTag(k, 2);
                o.writeUInt32NoTag(s);
                ((y_2) v).put(o);
            }
            n = CodedOutputStream.computeTagSize(k) + CodedOutputStream.computeUInt32SizeNoTag(s) + s;
        } else if (v instanceof Integer) {
            if (o != null) {
                o.writeInt32(k, (Integer) v);
            }
            n = CodedOutputStream.computeInt32Size(k, (Integer) v);
        } else if (v instanceof Long) {
            if (o != null) {
                o.writeInt64(k, (Long) v);
            }
            n = CodedOutputStream.computeInt64Size(k, (Long) v);
        } else if (v instanceof Float) {
            if (o != null) {
                o.writeFloat(k, (Float) v);
            }
            n = CodedOutputStream.computeFloatSize(k, (Float) v);
        } else if (v instanceof Double) {
            if (o != null) {
                o.writeDouble(k, (Double) v);
            }
            n = CodedOutputStream.computeDoubleSize(k, (Double) v);
        }
        return n;
    }
}
