// Stand-in for the map SDK's c5_2: the indoor building view.
package com.amap.api.col._3sl;

import android.content.Context;
import android.view.View;

public class c5_2 extends View {
    public c5_2(Context context) {
        super(context);
    }
}
