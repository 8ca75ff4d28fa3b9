package feature

import java.util.concurrent.CopyOnWriteArraySet

/** What the feature provider supports, by feature name. */
object FeatureRegistry {
    @JvmField
    val providerFeatures: MutableSet<String> = CopyOnWriteArraySet()
}
