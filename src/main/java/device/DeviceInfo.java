package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import core.Globals;

import java.util.Locale;

/** What the location requests tell about the device. */
public final class DeviceInfo {
    /** Set when the device is known to be outside the home region. */
    public static boolean overseas;
    public static String language = Locale.getDefault().getLanguage();

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** The network operator's name, or "" without telephony. */
    public static String getCarrier() {
        TelephonyManager manager = Globals.context == null ? null
                : (TelephonyManager) Globals.context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The subscriber and device ids; none are readable without the phone-state permission, which the app does not hold. */
    public static String[] getDeviceIds() {
        return new String[0];
    }

    public static String getVersionInfo() {
        return Build.DISPLAY;
    }

    /** The active network's type, or -1 when there is none. */
    public static int getNetworkState() {
        ConnectivityManager manager = Globals.context == null ? null
                : (ConnectivityManager) Globals.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
