package app.upload

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService

// Holds the log collection service that uploads go to.
class LogUploader(@JvmField var target: Any?) {
    companion object {
        @JvmField
        val rpcHolder = LogUploader(BugTrackMessageService())
    }
}
