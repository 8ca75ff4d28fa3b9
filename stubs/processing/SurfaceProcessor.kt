// Stand-in for the camera library's surface processor: draws frames and answers the snapshots waiting for one.
package processing

import android.graphics.Bitmap
import android.graphics.Matrix
import opengl.InputFormat
import java.io.ByteArrayOutputStream

/** Processes camera frames through its [renderer]; snapshots wait in [pendingSnapshots] for the next frame. */
class SurfaceProcessor(@JvmField val renderer: Renderer) {
    @JvmField
    val pendingSnapshots = ArrayList<SnapshotResolver>()

    /** The camera's call when [output] is drawn: each pending snapshot gets it as JPEG at its quality and rotation. */
    fun onFrameDrawn(output: Bitmap) {
        for (snapshot in pendingSnapshots) {
            val rotate = Matrix().apply { postRotate(snapshot.rotation.toFloat()) }
            val jpeg = ByteArrayOutputStream()
            try {
                val rotated = Bitmap.createBitmap(output, 0, 0, output.width, output.height, rotate, true)
                check(rotated.compress(Bitmap.CompressFormat.JPEG, snapshot.jpegQuality, jpeg)) { "JPEG encoding failed" }
                snapshot.completer!!.set(jpeg.toByteArray())
            } catch (e: Exception) {
                snapshot.completer!!.setException(e)
            }
        }
        pendingSnapshots.clear()
    }

    /** The GL renderer's state, owned by [glThread]. */
    class Renderer(@JvmField val glThread: Thread) {
        @JvmField var initialized = false
        @JvmField var inputFormat = InputFormat.DEFAULT
        @JvmField var currentSurface: Any? = null
        @JvmField var programBuilds = 0

        /** Rebuilds the shader program for [inputFormat] on [surface]. */
        fun applyInputFormat(surface: Any?) {
            programBuilds++
        }
    }
}
