package recorder

// A recorder job's hold on its recorder (TaskRunnable kind 13).
class RecorderTask(@JvmField val recorder: VideoRecorder)
