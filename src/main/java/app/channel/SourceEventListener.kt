package app.channel

import mediacommon.PeriodId

/** Told about events of a media source. */
fun interface SourceEventListener {
    fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: PeriodId?, mediaLoadData: MediaLoadData)
}
