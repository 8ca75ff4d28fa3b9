package camera

/** A request for a surface of the given dynamic range. */
class SurfaceRequest(@JvmField val dynamicRange: DynamicRange) {
    /** A dynamic range, HDR when its bit depth is above 8. */
    class DynamicRange(@JvmField val bitDepth: Int) {
        fun isHdr(): Boolean = bitDepth > 8
    }
}
