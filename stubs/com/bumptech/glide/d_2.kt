// Stand-in for Glide's themed drawable loader: loads the drawable with the context's theme.
package com.bumptech.glide

import android.content.Context
import android.graphics.drawable.Drawable

object d_2 {
    @JvmStatic
    fun h(context: Context, id: Int): Drawable? = context.getDrawable(id)
}
