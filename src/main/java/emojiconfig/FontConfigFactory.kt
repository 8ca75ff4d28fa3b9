package emojiconfig

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import emojifont.FontMetadataLoader

// The emoji font configuration: a loader for the font of the system app that provides emoji fonts.
class FontConfigFactory(@JvmField val metadataLoader: FontMetadataLoader) {

    companion object {
        // Null when no system app answers the emoji font intent.
        @JvmStatic
        fun create(context: Context): FontConfigFactory? {
            val provider = context.packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
                .firstOrNull { it.providerInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 }?.providerInfo
                ?: return null
            return FontConfigFactory(FontMetadataLoader(context, Uri.parse("content://" + provider.authority)))
        }
    }
}
