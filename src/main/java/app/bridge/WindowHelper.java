/*
 * Static wrappers for window and resource calls: setting insets on a WindowInsets.Builder,
 * creating and opening a CloseGuard, and switching light status-bar and navigation-bar appearance
 * through a WindowInsetsController.
 */
package app.bridge;

import android.graphics.Insets;
import android.util.CloseGuard;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class WindowHelper {


    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static CloseGuard createCloseGuard() {
      return new CloseGuard();
    }

    public static void openCloseGuard(CloseGuard closeGuard) {
        // The string names the cleanup call that CloseGuard reports if the guarded object is
        // finalized while still open.
        closeGuard.open("response.body().close()");
    }

    public static void setLightStatusBars(WindowInsetsController controller) {
        // The second argument is the mask of bits to change, and the first gives their new values.
        // Passing the flag in both turns only that flag on.
        controller.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        // Passing 0 with the flag as mask clears just the light-status-bar bit and leaves other
        // appearance bits as they were.
        controller.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }



}
