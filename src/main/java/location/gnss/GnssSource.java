package location.gnss;

import android.os.SystemClock;

import core.Globals;

import dispatch.ListenerHub;

import dispatch.ListenerWrapper;

import engine.Engine;

import java.util.List;

import position.PositionRecord;

import scheduling.Scheduler;

import source.DataListener;

import source.DataSource;

/**
 * Hub that relays engine data to its listeners through kind-0 CallbackDispatchers; every
 * DataSource query delegates to Engine.instance.
 */
public final class GnssSource extends ListenerHub implements DataListener, DataSource {

    @Override // ListenerHub
    public final ListenerWrapper createDispatcher(Object listener, Scheduler scheduler) {
        // Kind 0 makes the dispatcher call onData, so listener must be a DataListener or the cast
        // throws.
        return new CallbackDispatcher((DataListener) listener, scheduler, 0);
    }

    @Override // DataSource
    public final boolean isRunning() {
        Globals.clock.getClass();
        SystemClock.elapsedRealtime();
        return Engine.instance.isRunning();
    }

    // Registers with the engine while listeners exist and unregisters once the last one is gone.
    @Override // ListenerHub
    public final void updateRegistration() {
        if (listenerCount() <= 0 || this.registered) {
            if (listenerCount() == 0 && this.registered) {
                this.registered = false;
                Engine.instance.unregister(this);
            }
        } else {
            // registered keeps the engine's answer, so a refused registration leaves it false and
            // the next update retries.
            this.registered = Engine.instance.register(this, Globals.looper);
        }
    }

    @Override // DataSource
    public final PositionRecord getLastRecord() {
        return Engine.instance.getLastRecord();
    }

    @Override // DataListener
    public final void onData(List list, boolean flag) {
        // The flag travels under message code 1 as arg1 1 or 0; the kind-0 dispatcher reads arg1 >
        // 0 back as true.
        post(1, list, flag ? 1 : 0, 0);
    }

    @Override // DataSource
    public final boolean isReady() {
        return Engine.instance.isReady();
    }

    @Override // DataSource
    public final int getState() {
        return Engine.instance.getState();
    }

    @Override // DataSource
    public final List getItems() {
        return Engine.instance.getItems();
    }

    @Override // DataSource
    public final boolean isAvailable() {
        return Engine.instance.isAvailable();
    }
}
