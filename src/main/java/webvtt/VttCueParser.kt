package webvtt

import android.text.Layout

object VttCueParser {
    /**
     * Applies the whitespace-separated "name:value" settings: line (a line number or a percentage),
     * position and size (percentages) and align. Anything after a comma is dropped, and a setting that
     * is unknown or does not parse is skipped.
     */
    @JvmStatic
    fun parseSettings(settings: String, builder: CueInfoBuilder) {
        for (setting in settings.trim().split(Regex("\\s+"))) {
            val colon = setting.indexOf(':')
            if (colon <= 0) continue
            val value = setting.substring(colon + 1).substringBefore(',')
            try {
                when (setting.substring(0, colon)) {
                    "line" -> builder.line = if (value.endsWith("%")) percent(value) else value.toFloat()
                    "position" -> builder.position = percent(value)
                    "size" -> builder.size = percent(value)
                    "align" -> builder.textAlignment = when (value) {
                        "start", "left" -> Layout.Alignment.ALIGN_NORMAL
                        "center", "middle" -> Layout.Alignment.ALIGN_CENTER
                        "end", "right" -> Layout.Alignment.ALIGN_OPPOSITE
                        else -> null
                    }
                }
            } catch (e: NumberFormatException) {
            }
        }
    }

    private fun percent(value: String): Float {
        if (!value.endsWith("%")) throw NumberFormatException(value)
        return value.dropLast(1).toFloat() / 100f
    }

    /** The cue text with its tags removed and the character references &lt; &gt; &nbsp; &amp; decoded. */
    @JvmStatic
    fun parseText(id: String?, markup: String, styles: List<Any?>): CharSequence =
        markup.replace(Regex("<[^>]*>"), "").replace("&lt;", "<").replace("&gt;", ">")
            .replace("&nbsp;", " ").replace("&amp;", "&")
}
