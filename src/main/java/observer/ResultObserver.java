/*
 * Observes a result list, three integer values, and a clear event.
 */
package observer;

import java.util.List;

/** Observes scan results. */
public interface ResultObserver {
    void onResults(List results);

    void onValues(int first, int second, int third);

    void onCleared();
}
