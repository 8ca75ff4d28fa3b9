package bluetooth;

import java.util.List;

/** Gets bluetooth scan updates whose bits are all in its mask. */
public interface BluetoothListener {
    int getMask();

    void onUpdate(int type, List results);
}
