package cameracontrol

// Whether camera control is active (TaskRunnable kind 6).
class ControlState {
    @JvmField var active = false
}
