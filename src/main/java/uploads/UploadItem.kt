package uploads

/** One file to upload to the object store; [ossConfig] names its bucket. */
class UploadItem(
    @JvmField val bucket: String?, @JvmField val key: String?, @JvmField val fileName: String?,
    @JvmField val fileContent: ByteArray?, @JvmField val ossConfig: OssConfig
) {
    class OssConfig(@JvmField val BucketName: String?)
}
