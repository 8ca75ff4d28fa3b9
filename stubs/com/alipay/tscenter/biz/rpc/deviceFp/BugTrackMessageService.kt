// Stand-in for the log collection server: keeps each message it receives.
package com.alipay.tscenter.biz.rpc.deviceFp

import org.json.JSONObject

class BugTrackMessageService {
    @JvmField
    val received = ArrayList<String>()

    fun logCollect(message: String): String {
        received.add(message)
        return JSONObject().put("success", message.isNotEmpty()).toString()
    }
}
