// Stand-in for the search SDK's nearby service h8: messages go to its handler d, which keeps them.
package com.amap.api.col._3sl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.amap.api.services.nearby.UploadInfo;
import java.util.ArrayList;
import java.util.List;

public class h8 {
    public final List<Message> received = new ArrayList<>();
    public final Handler d;
    public Object a;
    public boolean h;

    public h8(Looper looper, Object listener) {
        a = listener;
        d = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        };
    }

    /** The upload's status: 1000 when it names a user, else 2100. */
    public int a(UploadInfo info) {
        return info.userID == null || info.userID.isEmpty() ? 2100 : 1000;
    }
}
