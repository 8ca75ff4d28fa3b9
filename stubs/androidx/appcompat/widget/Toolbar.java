// Stand-in for the support library's toolbar: its action menu view (V), menu host (U0) and menu callback (c1).
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

import menuhost.MenuListener;
import menus.MenuCallback;
import widget.ActionPresenter;

public class Toolbar {
    public final MenuView V = new MenuView();
    public final MenuHost U0 = new MenuHost();
    public MenuCallback c1;

    public static class MenuView {
        public ActionPresenter H0;
    }

    public static class MenuHost {
        public final CopyOnWriteArrayList<MenuListener> b = new CopyOnWriteArrayList<>();
    }
}
