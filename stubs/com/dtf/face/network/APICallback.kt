// Stand-in for the face verification SDK's network callback.
package com.dtf.face.network

interface APICallback {
    fun onSuccess(result: Map<String, Any?>?)
    fun onError(code: String?, message: String?, extra: Any?)
}
