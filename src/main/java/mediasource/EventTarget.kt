package mediasource

import mediacommon.PeriodId

// The window and period that a media source's events are reported for.
class EventTarget(@JvmField val windowIndex: Int, @JvmField val periodId: PeriodId?)
