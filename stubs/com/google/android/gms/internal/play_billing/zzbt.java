// Stand-in for the billing library's immutable list helper.
package com.google.android.gms.internal.play_billing;

import com.google.common.collect.ImmutableList;

public class zzbt {
    public static <E> ImmutableList<E> zzj(Iterable<? extends E> items) {
        return ImmutableList.copyOf(items);
    }
}
