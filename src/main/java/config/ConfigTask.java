package config;

/** A cloud config section applied from, or reset to before, the ConfigStore under its key. */
public abstract class ConfigTask {
    public final String key;

    public ConfigTask(String key) {
        this.key = key;
    }

    public abstract void apply();

    public abstract void reset();
}
