package tasks

import app.util.adapter.DelegatingAdapter
import nfc.NfcController

/** Kind 27 stops the NFC read of the adapter's controller when its countdown runs out. */
class TaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            27 -> ((target as DelegatingAdapter).delegate as NfcController).reading = false
        }
    }
}
