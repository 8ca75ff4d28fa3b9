/*
 * Presenter callbacks for closing a menu and opening a submenu.
 */
package menus

interface MenuPresenterCallback {
    fun onCloseMenu(menu: MenuModel, closeAll: Boolean)

    fun onOpenSubMenu(menu: MenuModel): Boolean
}
