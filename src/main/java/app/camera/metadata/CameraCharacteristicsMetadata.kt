package app.camera.metadata

import android.hardware.camera2.CameraCharacteristics

// A camera's static metadata, read from its characteristics.
class CameraCharacteristicsMetadata(private val characteristics: CameraCharacteristics) {
    fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}
