package mediacommon

// Identifies a media period: the uid of its period in the timeline and the sequence number of its window.
data class PeriodId(@JvmField val periodUid: Any?, @JvmField val windowSequenceNumber: Long)
