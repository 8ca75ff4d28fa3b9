package location

/** A recorded sample, with its accuracy and the id of the source that produced it. */
abstract class LocationSample(@JvmField val accuracy: Float, @JvmField val source: Int)

/** A GPS fix: when it was taken and the value it carries. */
class GpsSample(@JvmField val timestamp: Long, @JvmField val value: Int, accuracy: Float, source: Int) :
    LocationSample(accuracy, source)

/** A network fix. */
class NetworkSample(@JvmField val timestamp: Long, @JvmField val value: Int, accuracy: Float, source: Int) :
    LocationSample(accuracy, source)

/** A fix taken passively from another app's request. */
class PassiveSample(@JvmField val timestamp: Long, @JvmField val value: Int, accuracy: Float, source: Int) :
    LocationSample(accuracy, source)

/** A cell: its id as the value, and its code. */
class CellSample(@JvmField val value: Long, @JvmField val cellCode: Int, accuracy: Float, source: Int) :
    LocationSample(accuracy, source)

/** A wifi access point seen at a time, with its signal level. */
class WifiSample(@JvmField val timestamp: Long, @JvmField val signal: Short, accuracy: Float, source: Int) :
    LocationSample(accuracy, source)
