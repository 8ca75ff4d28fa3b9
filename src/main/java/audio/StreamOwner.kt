package audio

// Holds the audio stream a source reads (TaskRunnable kind 16).
class StreamOwner(@JvmField val stream: AudioStream)
