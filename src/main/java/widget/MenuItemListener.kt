/*
 * Told when an item of a menu is selected.
 */
package widget

import android.view.MenuItem
import menus.MenuModel

interface MenuItemListener {
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean
}
