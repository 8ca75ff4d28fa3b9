package peers

/** A device that a sync client connects to. */
class PeerDevice(@JvmField val id: String)
