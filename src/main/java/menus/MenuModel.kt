package menus

/** A menu; [open] turns false when it is closed. */
open class MenuModel {
    @JvmField
    var open = true

    open fun getRootMenu(): MenuModel = this

    /** Closes the menu; [allMenusAreClosing] says whether every open menu is being closed with it. */
    open fun close(allMenusAreClosing: Boolean) {
        open = false
    }
}
