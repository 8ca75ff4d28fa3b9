package themes

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.ContextThemeWrapper

// A context that resolves resources with the given theme and configuration.
class ThemedContext(base: Context) : ContextThemeWrapper(base, 0) {
    @JvmField var themeOverride: Resources.Theme? = null

    override fun getTheme(): Resources.Theme = themeOverride ?: super.getTheme()

    fun applyConfiguration(configuration: Configuration) = applyOverrideConfiguration(configuration)
}
