// Stand-in for the map SDK's L5_2: the floor picker view (b0 the floor names, h0 the offset, j0 the selection).
package com.amap.api.col._3sl;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class L5_2 extends View {
    public List<String> b0 = new ArrayList<>();
    public int h0;
    public int j0;
    public int itemHeight = 40;

    public L5_2(Context context) {
        super(context);
    }

    public void b(String[] names) {
        b0 = names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }
}
