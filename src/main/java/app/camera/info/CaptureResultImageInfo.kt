/*
 * Wraps a tagged capture result and hands back that same instance.
 */
package app.camera.info

import app.shared.TaggedCaptureResult

class CaptureResultImageInfo(private val result: TaggedCaptureResult) {
    fun getCaptureResult(): TaggedCaptureResult = result
}
