package sharing

import pipeline.SharingPipeline

/** A use case that shares one camera stream among its children; [pipeline] is set once the stream is ready. */
class StreamSharing {
    @JvmField
    var pipeline: SharingPipeline? = null
}
