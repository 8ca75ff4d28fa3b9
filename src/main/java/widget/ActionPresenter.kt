package widget

import menus.MenuModel
import menus.MenuPresenterCallback

/** Presents [menu] in an action bar; [callback] hears of submenus opened and menus closed. */
class ActionPresenter(@JvmField var menu: MenuModel?, @JvmField var callback: MenuPresenterCallback?) {
    @JvmField
    var showing = false

    fun isMenuShowing(): Boolean = showing
}
