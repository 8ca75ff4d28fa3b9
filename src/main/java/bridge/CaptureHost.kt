package bridge

// The use case that owns a video capture session.
interface CaptureHost
