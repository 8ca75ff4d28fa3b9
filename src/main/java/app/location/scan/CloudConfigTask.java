/*
 * Applies a cloud config object, with kind choosing the branch. Kind 0 reads the "l" object into a
 * new OfflineSettings that starts from built-in defaults, mirrors the enabled flag into
 * FeatureToggle, saves the random and peak times to PrefStore, and finally publishes the settings
 * to OfflineSettingsHolder.current. Other kinds read "nl" and write range-clamped values into
 * c_2's static fields, AppConfig and CacheLoader. reset undoes the kind-0 preferences and toggle
 * and does nothing for other kinds.
 */
package app.location.scan;

import cache.CacheLoader;

import com.bumptech.glide.c_2;

import config.ConfigStore;
import config.ConfigTask;
import feature.FeatureToggle;
import logging.Logger;
import offline.OfflineSettings;
import offline.OfflineSettingsHolder;
import report.OfflineConfig;
import settings.AppConfig;
import util.PrefStore;
import util.StringUtils;

import org.json.JSONObject;

public final class CloudConfigTask extends ConfigTask {
    /**
     * Selects the branch in apply and reset: 0 handles the offline settings from "l", and any
     * other value handles the "nl" settings.
     */
    public final int kind;

    public CloudConfigTask(String key, int type) {
        super(key);
        kind = type;
    }

    @Override
    public final void apply() {
        switch (kind) {
            case 0: {
                JSONObject object = ConfigStore.instance.getJsonObject("l", new JSONObject());

                // Every field gets its default first, so a null object or a missing key still
                // yields fully populated settings; each opt call below passes the same default
                // again.
                OfflineSettings settings = new OfflineSettings();
                settings.enabled = true;
                settings.checkTime = 0L;
                settings.allowCache = false;
                settings.tryTimes = 6;
                settings.maxWifiNum = 8;
                settings.maxRetryTimes = 10;
                settings.maxNoWifiRetryTimes = 5;
                settings.maxNoPointRequests = 100;
                settings.noFileDownload = false;
                settings.uploadQuota = 3;
                settings.decay = 0.95f;
                settings.sampleFactor = 100;
                settings.radius = 1000.0f;
                settings.cellAge = 60;
                settings.wifiAge = 16;
                settings.gpsOffline = false;
                settings.randomTime = 0;

                if (object != null) {
                    settings.enabled = object.optBoolean("loe", true);
                    // The toggle follows the parsed flag at once, and the else branch sets it
                    // true, so it matches settings.enabled in both cases.
                    FeatureToggle.setEnabled(settings.enabled);
                    settings.checkTime = object.optLong("loct", 0L);
                    settings.allowCache = object.optBoolean("loca", false);
                    settings.tryTimes = object.optInt("lott", 6);

                    settings.maxWifiNum = object.optInt("lomwn", 8);

                    try {
                        String pList = object.optString("locpl", "");
                        if (!StringUtils.isBlank(pList)) {
                            pList.split(",");
                        }
                    } catch (Exception e) {
                    }

                    settings.maxRetryTimes = object.optInt("lomrt", 10);

                    settings.maxNoWifiRetryTimes = object.optInt("lomnwrt", 5);

                    settings.maxNoPointRequests = object.optInt("lomnpr", 100);

                    settings.noFileDownload = object.optBoolean("lonfd", false);

                    settings.uploadQuota = object.optInt("louq", 3);

                    settings.sampleFactor = object.optInt("sfe", settings.sampleFactor);

                    try {
                        // getString throws when the key is absent and parseFloat throws on
                        // non-numeric text; in both cases the catch keeps the default 0.95.
                        settings.decay = Float.parseFloat(object.getString("sdecay"));
                    } catch (Exception e) {
                    }

                    try {
                        // Same pattern as decay: a missing or unparsable "sradius" leaves 1000.0.
                        settings.radius = Float.parseFloat(object.getString("sradius"));
                    } catch (Exception e) {
                    }

                    settings.cellAge = object.optInt("cage", settings.cellAge);

                    settings.wifiAge = object.optInt("wage", settings.wifiAge);

                    settings.gpsOffline = object.optBoolean("logoe", false);

                    OfflineConfig.url = object.optString("offline_url", OfflineConfig.url);
                    settings.randomTime = object.optInt("odrt", settings.randomTime);
                    // Argument order here is value first, key second, unlike saveString below;
                    // reset later sets this stored value back to 0.
                    PrefStore.saveInt(settings.randomTime, "offline_randomtime_key");

                    // Peak time configuration
                    PrefStore.saveString("offline_peaktime_key", object.optString("opeaktime", ""));

                    OfflineConfig.url = object.optString("offline_url", OfflineConfig.url);

                } else {
                    FeatureToggle.setEnabled(true);
                }

                // The holder is only assigned the finished object, after every field above has
                // been set.
                OfflineSettingsHolder.current = settings;
                return;
            }
            default: {
                JSONObject object = ConfigStore.instance.getJsonObject("nl", new JSONObject());

                if (object != null) {
                    // One catch covers all assignments, so an exception part way, such as
                    // parseFloat on a bad "offdist", keeps the earlier fields updated and skips
                    // every later one, including cache and peak time.
                    try {
                        // Each value is clamped into a range before storing: clql = 80 becomes 50,
                        // clql = 0 becomes 1, and a missing key keeps the current value.
                        c_2.c = Math.min(Math.max(object.optInt("clql", c_2.c), 1), 50);
                        c_2.d = Math.min(Math.max(object.optInt("clmgd", c_2.d), 1), 100);
                        c_2.e = Math.min(Math.max(object.optLong("clmgt", c_2.e), 1L), 100L);
                        c_2.f = Math.min(Math.max(object.optInt("clmg", c_2.f), 1), 50);
                        // Clamped between 60*60 and 72*60*60, that is 3600 to 259200; a value of
                        // 600 becomes 3600.
                        c_2.g = Math.min(Math.max(object.optLong("clmt", c_2.g), 60L * 60), 72L * 60 * 60);

                        c_2.h = Math.min(Math.max(object.optInt("clwmx", c_2.h), 1), 200);

                        c_2.i = Math.min(Math.max(object.optInt("clcmx", c_2.i), 1), 50);

                        // Only an upper bound here: the value is capped at 60 and then multiplied
                        // by 1000, so olinter = 90 stores 60000 and olinter = 5 stores 5000.
                        c_2.j = Math.min(object.optLong("olinter", c_2.j), 60L) * 1000L;

                        c_2.m = object.optBoolean("nprotocol", c_2.m);

                        c_2.n = object.optBoolean("ipv6", c_2.n);

                        AppConfig.aos = object.optString("aos", AppConfig.aos);

                        AppConfig.aps = object.optString("aps", AppConfig.aps);

                        String ver = object.optString("ver", c_2.k);

                        // A substring test on the literal: "5.6" or "5.7" is accepted, while "6.0"
                        // leaves c_2.k unchanged.
                        if ("5.6,5.7".contains(ver)) {
                            c_2.k = ver;
                        }

                        c_2.l = object.optBoolean("sensor", c_2.l);

                        // The current value, turned into a string, is the fallback, so a missing
                        // "offdist" re-parses it; non-numeric text throws into the catch below.
                        c_2.o = Float.parseFloat(object.optString("offdist", String.valueOf(c_2.o)));

                        JSONObject cObject = object.optJSONObject("cache");
                        if (cObject != null) {
                            CacheLoader.load(cObject);
                        }

                        c_2.p = PrefStore.saveString("nl_peaktime_key", object.optString("peaktime", ""));

                        c_2.q = object.optBoolean("newStrategy", c_2.q);

                        c_2.s = object.optBoolean("llut", c_2.s);

                        c_2.r = object.optBoolean("semanticsOffline", c_2.r);
                    } catch (Throwable e) {
                        Logger.exception("CloudConfig", e);
                    }
                }
                return;
            }
        }
    }


    @Override
    public final void reset() {
        // Only kind 0 has state to undo: the stored peak time and random time are cleared and the
        // feature toggle is turned off; other kinds do nothing.
        switch (kind) {
            case 0: {
                PrefStore.saveString("offline_peaktime_key", "");
                PrefStore.saveInt(0, "offline_randomtime_key");
                FeatureToggle.setEnabled(false);
                return;
            }
            default:
        }
    }


}
