package camera

/** Told when a surface request's transformation changes. */
fun interface TransformationInfoListener {
    fun onTransformationInfoUpdate(info: TransformationInfo)
}
