package pipeline

import processing.SurfaceProcessor

/** The processing pipeline of a shared stream. */
class SharingPipeline(@JvmField val processor: SurfaceProcessor)
