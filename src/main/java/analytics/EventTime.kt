package analytics

import mediacommon.PeriodId

/** When a playback event happened: the window it was in and the media period, if any. */
class EventTime(@JvmField val windowIndex: Int, @JvmField val mediaPeriodId: PeriodId?)
