package camera

/** The host side of the `Recorder` channels, handed in by the camera plug-in's host. */
interface RecorderApi {
    val pigeonRegistrar: VideoCaptureApi.Registrar?

    fun pigeonDefaultConstructor(identifier: Long, aspectRatio: Long?, targetVideoEncodingBitRate: Long?, qualitySelector: Any?)

    fun getAspectRatio(recorder: Any?): Long

    fun getTargetVideoEncodingBitRate(recorder: Any?): Long

    fun getQualitySelector(recorder: Any?): Any?

    fun prepareRecording(recorder: Any?, path: String): Any?
}
