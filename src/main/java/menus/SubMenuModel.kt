package menus

import android.view.MenuItem

/** A submenu opened from [item] of [parentMenu]; its root is the parent's root. */
class SubMenuModel(@JvmField val parentMenu: MenuModel, @JvmField val item: MenuItem) : MenuModel() {
    override fun getRootMenu(): MenuModel = parentMenu.getRootMenu()
}
