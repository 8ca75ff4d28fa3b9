package menuhost

/** Provides menu items to a menu host. */
interface MenuListener
