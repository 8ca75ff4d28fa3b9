/*
 * A checked exception carrying only a message, for failed audio stream starts.
 */
package app.audio.source

class AudioStreamException(message: String?) : Exception(message)
