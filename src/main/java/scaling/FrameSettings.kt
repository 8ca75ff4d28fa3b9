package scaling

/** How frames are scaled: the frame count, whether the scale adapts, and the scale. */
class FrameSettings(@JvmField val frameCount: Int, @JvmField val adaptive: Boolean, @JvmField val scale: Float)
