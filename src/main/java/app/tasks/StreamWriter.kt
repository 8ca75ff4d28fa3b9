package app.tasks

import java.io.OutputStream

// Writes channel bytes to its output stream (TaskRunnable kind 1).
class StreamWriter(@JvmField val output: OutputStream)
