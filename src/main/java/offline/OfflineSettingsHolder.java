package offline;

/** The offline settings in force, replaced whole by each config apply. */
public final class OfflineSettingsHolder {
    public static volatile OfflineSettings current;
}
