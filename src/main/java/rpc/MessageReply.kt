package rpc

import app.dispatch.DispatchRunnable
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult

/** Sends data reports through [service]; the last answer, or the failure, is kept in [lastResult]. */
class MessageReply(@JvmField val service: Any?) {
    /** Reports off the calling thread (RPCs may not run on the main thread) and waits (kind 22). */
    fun report(request: DataReportRequest?): DataReportResult? {
        val worker = Thread(DispatchRunnable(22, request, this))
        worker.start()
        worker.join()
        return lastResult
    }

    companion object {
        @Volatile
        @JvmField
        var lastResult: DataReportResult? = null
    }
}
