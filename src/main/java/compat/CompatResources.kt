package compat

import android.content.Context
import android.graphics.drawable.Drawable

object CompatResources {
    // The drawable from the context's own package, with that context's theme.
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = context.getDrawable(id)
}
