package feature;

/** Whether the offline location feature is on. */
public final class FeatureToggle {
    public static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
