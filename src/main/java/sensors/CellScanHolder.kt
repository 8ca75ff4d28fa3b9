package sensors

import android.telephony.CellInfo
import android.telephony.CellLocation
import android.telephony.PhoneStateListener
import app.dispatch.DispatchRunnable
import java.util.concurrent.Executor

/** The phone state listener of [scanner]: cell changes are turned into cell lists on [executor] (kinds 2 and 3). */
class CellScanHolder(@JvmField val scanner: CellScanner, private val executor: Executor) : PhoneStateListener() {
    @Deprecated("Deprecated in Java")
    override fun onCellLocationChanged(location: CellLocation?) {
        executor.execute(DispatchRunnable(2, location, this))
    }

    @Deprecated("Deprecated in Java")
    override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {
        if (cellInfo != null) {
            executor.execute(DispatchRunnable(3, cellInfo, this))
        }
    }
}
