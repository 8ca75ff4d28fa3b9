package permissions

import android.content.pm.PackageManager
import core.Globals

object PermissionChecker {
    /** False while the app has no context yet. */
    @JvmStatic
    fun isGranted(permission: String): Boolean =
        Globals.context?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
