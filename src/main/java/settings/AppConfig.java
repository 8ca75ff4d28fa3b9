package settings;

/** Cloud-set switches of the network location service. */
public final class AppConfig {
    public static volatile String aos = "";
    public static volatile String aps = "";
}
