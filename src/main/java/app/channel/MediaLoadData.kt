package app.channel

import format.Format

/** What a media load carries: its track type, the track's format and why that track was selected. */
class MediaLoadData(@JvmField val trackType: Int, @JvmField val trackFormat: Format?, @JvmField val trackSelectionReason: Int)
