/*
 * Holds a cue's fields while VttCueParser reads them, then copies them into a CueBuilder.
 */
package webvtt

import android.text.Layout
import cues.CueBuilder

/** A WebVTT cue's text and settings as they are parsed. */
class CueInfoBuilder {
    @JvmField
    var text: CharSequence? = null
    /**
     * Stays CueBuilder.UNSET when the settings have no line. Otherwise it holds a line number or a
     * fraction.
     */
    @JvmField
    var line = CueBuilder.UNSET
    @JvmField
    var position = CueBuilder.UNSET
    @JvmField
    var size = CueBuilder.UNSET
    @JvmField
    var textAlignment: Layout.Alignment? = null

    /**
     * Each call makes a new CueBuilder, so later edits here don't reach builders made earlier.
     */
    fun toCueBuilder(): CueBuilder {
        val builder = CueBuilder()
        builder.text = text
        builder.line = line
        builder.position = position
        builder.size = size
        builder.textAlignment = textAlignment
        return builder
    }
}
