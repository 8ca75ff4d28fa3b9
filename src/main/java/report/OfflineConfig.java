package report;

/** Where offline data is downloaded from. */
public final class OfflineConfig {
    public static volatile String url = "";
}
