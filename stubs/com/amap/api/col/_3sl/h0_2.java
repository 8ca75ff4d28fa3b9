// Stand-in for the map SDK's h0_2: the map view's holder, keeping its Context weakly in X.
package com.amap.api.col._3sl;

import android.content.Context;
import java.lang.ref.WeakReference;

public class h0_2 {
    public WeakReference<Context> X;

    public h0_2(Context context) {
        X = new WeakReference<>(context);
    }
}
