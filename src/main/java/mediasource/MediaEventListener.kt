package mediasource

import mediacommon.PeriodId

// Told of a media source's loads and load errors, by window and period.
interface MediaEventListener {
    fun reportLoadData(windowIndex: Int, periodId: PeriodId?, info: LoadInfo)

    fun reportError(windowIndex: Int, periodId: PeriodId?, error: Exception)
}
