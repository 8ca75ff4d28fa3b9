package processing

import opengl.InputFormat

/** Processes camera frames through its [renderer]; snapshots wait in [pendingSnapshots] for the next frame. */
class SurfaceProcessor(@JvmField val renderer: Renderer) {
    @JvmField
    val pendingSnapshots = ArrayList<SnapshotResolver>()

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
