/*
 * Receives discovery broadcasts and hands each intent to the executor, so the receiver returns at
 * once; recordDevice then fills a DeviceRecord with the device's address, signal, scan record,
 * name and time, and counts each sighting.
 */
package sensors

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.dispatch.DispatchRunnable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import records.DeviceRecord

/** Classic bluetooth discovery: each found device is recorded by MAC on [executor] (DispatchRunnable kind 1). */
class BluetoothScanner(private val executor: Executor) : BroadcastReceiver() {
    @JvmField
    val devices = ConcurrentHashMap<Long, DeviceRecord>()

    override fun onReceive(context: Context?, intent: Intent) {
        executor.execute(DispatchRunnable(1, intent, this))
    }

    fun recordDevice(device: BluetoothDevice, record: DeviceRecord, rssi: Short, scanRecord: ByteArray?, name: String?) {
        record.mac = device.address
        record.rssi = rssi.toInt()
        record.scanRecord = scanRecord
        record.name = name
        // elapsedRealtime is monotonic and counts deep sleep, so lastSeen is not affected by
        // wall-clock changes.
        record.lastSeen = SystemClock.elapsedRealtime()
        record.seenCount++
    }
}
