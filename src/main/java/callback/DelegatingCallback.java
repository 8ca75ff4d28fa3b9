package callback;

import app.offline.OfflineDatabase;
import hooks.LifecycleHooks;

/**
 * Hands lifecycle calls on to its target, by kind. Kind 13: the offline location database was created
 * or opened, and its tables are created if missing.
 */
public final class DelegatingCallback implements LifecycleHooks {
    public final Object target;
    public final int kind;

    public DelegatingCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCreate() {
        onResume();
    }

    @Override
    public void onResume() {
        switch (kind) {
            case 13:
                ((OfflineDatabase) target).createLocationTables();
                break;
        }
    }

    @Override
    public void onPause() {
    }
}
