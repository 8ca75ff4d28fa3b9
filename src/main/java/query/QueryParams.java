package query;

import android.net.Uri;
import android.os.Build;

/** The query parameters every location request carries. */
public final class QueryParams {
    public static String getCommonQuery() {
        return "&os=android&osv=" + Build.VERSION.SDK_INT + "&model=" + Uri.encode(Build.MODEL);
    }
}
