package nfc

import com.dtf.face.nfc.ui.NfcReadActivity

/** Drives an NFC read in [activity]; [reading] turns false when the read is stopped. */
class NfcController(@JvmField val activity: NfcReadActivity) {
    @JvmField
    @Volatile
    var reading = true
}
