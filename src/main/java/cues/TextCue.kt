package cues

import android.graphics.Bitmap
import android.text.Layout

/**
 * A caption cue: its text or image and where it sits, line, position and size as fractions of the
 * viewport ([CueBuilder.UNSET] when not given), and its text alignment.
 */
class TextCue(
    @JvmField val text: CharSequence?,
    @JvmField val image: Bitmap?,
    @JvmField val line: Float,
    @JvmField val position: Float,
    @JvmField val size: Float,
    @JvmField val textAlignment: Layout.Alignment?
)
