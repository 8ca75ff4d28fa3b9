// Stand-in for a fragment's menu provider: a, its fragment manager, prepares the menu a host hands on (t).
package androidx.fragment.app;

import menuhost.MenuListener;
import menus.MenuModel;

public class Z_2 implements MenuListener {
    public final Manager a = new Manager();

    public static class Manager {
        public MenuModel prepared;

        public void t(MenuModel menu) {
            prepared = menu;
        }
    }
}
