package app.camera.pipe

import app.camera.metadata.CameraCharacteristicsMetadata

// What is known of one camera.
class CameraProperties(@JvmField val metadata: CameraCharacteristicsMetadata)
