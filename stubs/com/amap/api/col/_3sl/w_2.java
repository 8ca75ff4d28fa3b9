// Stand-in for the shaded wire-format runtime's message builder base.
package com.amap.api.col._3sl;

public abstract class w_2 {
    /** The message being built. */
    public y_2 W;

    protected w_2(y_2 message) {
        W = message;
    }

    /** Copy on write: a built message is copied before it is changed. */
    public final void d() {
        if (!W.mutable) {
            e();
        }
    }

    /** Replaces the message with a mutable copy of it. */
    public final void e() {
        W = W.copy();
    }

    /** Builds: the message and its lists become immutable, and the next change copies them. */
    public final y_2 b() {
        W.makeImmutable();
        return W;
    }
}
