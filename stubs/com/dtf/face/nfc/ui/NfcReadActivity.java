// Stand-in for the face SDK's NFC read screen: l ends the read with a result code.
package com.dtf.face.nfc.ui;

import android.app.Activity;

public class NfcReadActivity extends Activity {
    public void l(int resultCode, boolean retry) {
        setResult(resultCode);
        if (!retry) {
            finish();
        }
    }
}
