package camera

import media.MediaCallback

// Holds the listener that answers media permission requests.
class CameraHolder(@JvmField val listener: MediaCallback?)
