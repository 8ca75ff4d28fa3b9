package app.tasks

/** Told each upload's result, then the totals (DispatchRunnable kind 26). */
interface UploadListener {
    fun onUploadSuccess(bucket: String?, key: String?, fileName: String?)

    fun onUploadError(bucket: String?, key: String?, fileName: String?, message: String?)

    fun onFinish(total: Int, successCount: Int, bucket: String?, extra: Any?)
}
