package config;

import org.json.JSONObject;

/** The cloud config as last fetched: one JSON object per key. */
public final class ConfigStore {
    public static volatile ConfigStore instance = new ConfigStore(new JSONObject());

    public final JSONObject root;

    public ConfigStore(JSONObject root) {
        this.root = root;
    }

    public JSONObject getJsonObject(String key, JSONObject fallback) {
        JSONObject object = root.optJSONObject(key);
        return object != null ? object : fallback;
    }
}
