package capturesession

// Whether the capture session is opened (TaskRunnable kind 8).
class SessionState {
    @JvmField var opened = false
}
