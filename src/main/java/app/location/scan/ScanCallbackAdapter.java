/*
 * Routes scan listener callbacks either into an NlContext (kind 0) or a PendingScan (any other
 * kind), casting target on each call. For NlContext it refreshes cells, feeds signal levels into
 * the current sample and marks cell results in scanFlags. For PendingScan it stores signal state
 * and cell results, forwards cells to RequestBase, and logs them unless silent.
 */
package app.location.scan;

import android.os.Build;
import android.os.SystemClock;

import data.ScanData;
import device.DeviceInfo;
import dispatch.RequestBase;
import listener.ScanListener;
import logging.Logger;
import platform.CellHub;
import sample.CellSample;
import sample.GpsSample;
import sample.Sample;
import scanner.PendingScan;
import signal.SignalState;

import java.util.List;

/**
 * kind 0 expects a NlContext target, and any other kind expects a PendingScan.
 */
public final class ScanCallbackAdapter implements ScanListener {
    public final Object target;
    public final int kind;

    public ScanCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFinish() {
        switch (kind) {
            case 0:
                NlContext wrapper = (NlContext) target;
                // Cells are pulled from CellHub only while the context is listening for cells.
                if (wrapper.cellListening) {
                    wrapper.updateCells(CellHub.instance.getCells());
                }
                return;
            default:
        }
    }

    @Override
    public final void onStatus(int first, int second, int third) {
        switch (kind) {
            case 0:
                NlContext wrapper = (NlContext) target;
                if (wrapper.scanData.sample != null) {
                    long now = SystemClock.elapsedRealtime();
                    ScanData data = wrapper.scanData;
                    // The level updates at most once per second unless it is still 99: a
                    // sampleTime 400 ms ago with level 3 is skipped, while level 99 updates at
                    // once. A GPS sample takes first and a cell sample takes second, and an
                    // incoming value of 99 is ignored.
                    if ((now - data.sampleTime) >= 1000L || data.sample.level == 99) {
                        Sample sample = data.sample;
                        if (!sample.levelLocked) {
                            if (sample instanceof GpsSample && first != 99) {
                                sample.level = first;
                                data.sampleTime = SystemClock.elapsedRealtime();
                            } else if (sample instanceof CellSample && second != 99) {
                                sample.level = second;
                                data.sampleTime = SystemClock.elapsedRealtime();
                            }
                        }
                    }
                }
                return;
            default:
                PendingScan scan = (PendingScan) target;
                SignalState state = scan.signalState;
                state.first = first;
                state.second = second;
                state.third = third;
                List list = scan.collectCells();
                if (!scan.silent) {
                    Logger.logCells(list);
                }
                return;
        }
    }

    @Override
    public final void onResults(List list) {
        switch (kind){
            case 0:
                NlContext wrapper = (NlContext) target;
                // An empty result is only warned about; it still replaces the cell list, with null
                // turned into an empty list by updateCells.
                if (list == null || list.size() == 0) {
                    Logger.warn("nlcontext", "nl cell scan size = 0");
                }

                wrapper.updateCells(list);
                wrapper.scanFlags |= 2;
                return;
            default:

                RequestBase.getInstance().onCellsUpdated(list);
                if (!((PendingScan) target).silent) {
                    Logger.logCells(list);
                }

                ((PendingScan) this.target).cells = list;
                ((PendingScan) this.target).lastResultTime = SystemClock.elapsedRealtime();

                // Only on API level 29 (Q) and above, with a handler present, is timeoutTask
                // passed to the handler's D and then to B with 15000L.
                if (((PendingScan) this.target).handler != null && DeviceInfo.getSdkInt()>=Build.VERSION_CODES.Q) {
                    ((PendingScan) this.target).handler.D(((PendingScan) this.target).timeoutTask);
                    ((PendingScan) this.target).handler.B(((PendingScan) this.target).timeoutTask, 15000L);
                }
                return;

        }
    }
}
