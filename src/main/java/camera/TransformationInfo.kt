package camera

/** How a surface's frames are transformed; [hasCameraTransform] when the camera applies its own transform. */
class TransformationInfo(@JvmField val hasCameraTransform: Boolean)
