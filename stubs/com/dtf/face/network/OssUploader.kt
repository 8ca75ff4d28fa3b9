// Stand-in for the face-verification SDK's network module and the object store behind it: a file is stored under its
// config's bucket in a folder of the app's files.
package com.dtf.face.network

import app.dispatch.MessageReply
import app.dispatch2.DispatchAdapter
import uploads.UploadItem
import java.io.File

class OssUploader(private val root: File) : DispatchAdapter by MessageReply(null) {
    override fun tryHandleMessage(map: HashMap<*, *>?, apiCallback: APICallback?): Boolean {
        val name = map!!["fileName"] as String?
        val content = map["fileContent"] as ByteArray?
        // Like an upload over the network, the callback is answered later, from another thread.
        Thread {
            when {
                name.isNullOrEmpty() -> apiCallback!!.onError("InvalidArgument", "missing file name", null)
                content == null || content.isEmpty() -> apiCallback!!.onError("InvalidArgument", "empty file content", null)
                else -> {
                    val bucket = File(root, (map["ossConfig"] as UploadItem.OssConfig).BucketName.orEmpty())
                    bucket.mkdirs()
                    File(bucket, name).writeBytes(content)
                    apiCallback!!.onSuccess(null)
                }
            }
        }.start()
        return true
    }
}
