package records

/** One bluetooth device as last seen; 127 as rssi means none was given. */
class DeviceRecord {
    @JvmField var mac: String? = null
    @JvmField var name: String? = null
    @JvmField var rssi = 127
    @JvmField var scanRecord: ByteArray? = null
    @JvmField var lastSeen = 0L
    @JvmField var seenCount = 0
}
