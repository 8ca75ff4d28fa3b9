/*
 * Collects a cue's fields one at a time, and build() makes a TextCue from them.
 */
package cues

import android.graphics.Bitmap
import android.text.Layout

class CueBuilder {
    @JvmField
    var text: CharSequence? = null
    @JvmField
    var image: Bitmap? = null
    @JvmField
    var line = UNSET
    @JvmField
    var position = UNSET
    @JvmField
    var size = UNSET
    @JvmField
    var textAlignment: Layout.Alignment? = null

    fun build(): TextCue = TextCue(text, image, line, position, size, textAlignment)

    companion object {
        // The most negative float marks a field that was left unset.
        const val UNSET = -Float.MAX_VALUE
    }
}
