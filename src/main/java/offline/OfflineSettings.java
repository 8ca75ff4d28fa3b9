/*
 * Mutable holder of offline location settings with public fields and no logic;
 * OfflineSettingsHolder publishes a whole instance.
 */
package offline;

/** The offline location settings ("l" in the cloud config). */
public final class OfflineSettings {
    /**
     * Until set, fields keep Java defaults of false, zero and 0.0f.
     */
    public boolean enabled;
    public long checkTime;
    public boolean allowCache;
    public int tryTimes;
    public int maxWifiNum;
    public int maxRetryTimes;
    public int maxNoWifiRetryTimes;
    public int maxNoPointRequests;
    public boolean noFileDownload;
    public int uploadQuota;
    public float decay;
    public int sampleFactor;
    public float radius;
    public int cellAge;
    public int wifiAge;
    public boolean gpsOffline;
    public int randomTime;
}
