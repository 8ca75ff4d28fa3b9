package feature

import android.os.Build
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A named feature, supported by the platform from [minSdk] on (0: never) or by the provider when
 * FeatureRegistry lists its name. Each feature registers itself in [allFeatures].
 */
open class Feature(@JvmField val name: String, @JvmField val minSdk: Int) : FeatureEntry {
    init {
        allFeatures.add(this)
    }

    fun isSupportedByPlatform(): Boolean = minSdk > 0 && Build.VERSION.SDK_INT >= minSdk

    fun isSupportedByProvider(): Boolean = FeatureRegistry.providerFeatures.contains(name)

    companion object {
        @JvmField
        val allFeatures: MutableSet<FeatureEntry> = CopyOnWriteArraySet()
    }
}
