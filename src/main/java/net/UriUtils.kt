package net

import android.net.Uri
import java.net.URI

object UriUtils {
    /** Resolves [path] against [base] as a relative reference; a null path gives the base itself. */
    fun buildUri(base: String, path: String?): Uri =
        Uri.parse(if (path == null) base else URI(base).resolve(path).toString())
}
