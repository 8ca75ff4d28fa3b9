package sensors

import android.telephony.CellInfo
import android.telephony.CellLocation
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation

/** Turns the radio's cell info into a cell list: serving cells first, then neighbours. */
class CellScanner(@JvmField val telephonyManager: TelephonyManager) {
    fun interface Listener {
        fun onCellsChanged(cells: List<Any>)
    }

    @JvmField
    var listener: Listener? = null

    /** The serving (registered) cells. */
    fun filterCells(cells: List<CellInfo>?): List<CellInfo> = cells.orEmpty().filter { it.isRegistered }

    fun buildCellList(cells: List<CellInfo>?, serving: List<CellInfo>): List<Any> =
        serving + cells.orEmpty().filter { it !in serving }

    /** Without cell info, the legacy location stands for the serving cell when it names one. */
    fun buildCellList(cells: List<CellInfo>?, location: CellLocation?): List<Any> {
        if (!cells.isNullOrEmpty()) {
            return buildCellList(cells, filterCells(cells))
        }
        val known = (location is GsmCellLocation && location.cid != -1) ||
            (location is CdmaCellLocation && location.baseStationId != -1)
        return if (known) listOf(location!!) else emptyList()
    }
}
