package camerastream

// The clock that input timestamps are taken from.
enum class TimebaseSource { UPTIME, REALTIME }
