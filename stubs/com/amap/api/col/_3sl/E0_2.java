// Stand-in for the shaded wire-format runtime's schema registry: the schema of a message type gives its size.
package com.amap.api.col._3sl;

public final class E0_2 {
    public static final E0_2 c = new E0_2();

    /** The schema for a message class; every stand-in message describes itself, so one schema serves all. */
    public E0_2 a(Class type) {
        return this;
    }

    /** The serialized size of the message. */
    public int e(y_2 message) {
        return message.size();
    }
}
