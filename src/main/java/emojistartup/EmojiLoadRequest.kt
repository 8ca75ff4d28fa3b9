package emojistartup

import android.content.Context

// A request to load the emoji font for a context (TaskRunnable kind 5).
class EmojiLoadRequest(@JvmField val context: Context)
