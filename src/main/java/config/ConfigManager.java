package config;

import app.util.adapter.DelegatingAdapter;
import settings.ConfigProvider;

/** The app's settings. Without a detection config behind them they give their fallback values. */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public volatile ConfigProvider settings = new DelegatingAdapter(0, true);

    public static ConfigManager getInstance() {
        return instance;
    }
}
