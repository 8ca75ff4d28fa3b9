package cache;

import org.json.JSONObject;

/** Holds the "cache" block of the cloud config, as last loaded. */
public class CacheLoader {
    public static volatile JSONObject settings = new JSONObject();

    public static void load(JSONObject object) {
        settings = object;
    }
}
