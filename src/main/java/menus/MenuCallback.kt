/*
 * A single-method functional interface told when a menu's mode changes.
 */
package menus

fun interface MenuCallback {
    fun onMenuModeChange(menu: MenuModel)
}
