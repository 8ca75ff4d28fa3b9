package app.shared

import app.camera.core.TagMap

// A capture result (the one it re-tags, if any) and the tags that go with it.
class TaggedCaptureResult(@JvmField val request: Any?, @JvmField val result: TaggedCaptureResult?, @JvmField val tags: TagMap)
