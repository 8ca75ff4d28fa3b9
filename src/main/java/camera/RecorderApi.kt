package camera

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's side of the `Recorder` channels. A recorder is kept under the identifier the Dart side
 * gives it, with the settings it was made with (aspect ratio -1 and bit rate 0 when not given);
 * preparing a recording makes the output file's folder and returns the file's path.
 */
open class RecorderApi(@JvmField val pigeonRegistrar: VideoCaptureApi.Registrar? = null) {
    class Recorder(@JvmField val aspectRatio: Long, @JvmField val targetVideoEncodingBitRate: Long, @JvmField val qualitySelector: Any?)

    @JvmField
    val recorders = ConcurrentHashMap<Long, Recorder>()

    fun pigeonDefaultConstructor(identifier: Long, aspectRatio: Long?, targetVideoEncodingBitRate: Long?, qualitySelector: Any?) {
        recorders[identifier] = Recorder(aspectRatio ?: -1, targetVideoEncodingBitRate ?: 0, qualitySelector)
    }

    private fun find(recorder: Any?): Recorder =
        recorders[(recorder as Number).toLong()] ?: throw IllegalArgumentException("Unknown recorder $recorder")

    fun getAspectRatio(recorder: Any?): Long = find(recorder).aspectRatio

    fun getTargetVideoEncodingBitRate(recorder: Any?): Long = find(recorder).targetVideoEncodingBitRate

    fun getQualitySelector(recorder: Any?): Any? = find(recorder).qualitySelector

    fun prepareRecording(recorder: Any?, path: String): String {
        find(recorder)
        File(path).absoluteFile.parentFile?.mkdirs()
        return path
    }
}
