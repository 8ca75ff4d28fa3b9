package camera.pipe

import kotlin.reflect.KClass

// A capture session that requests are submitted to; findInterface unwraps the platform object of a type.
interface CameraCaptureSessionWrapper {
    fun <T : Any> findInterface(type: KClass<T>): T?
}
