// Stand-in for the map SDK's map delegate: records the custom-style calls it is given.
package com.autonavi.base.amap.api.mapcore;

/**
 * setMapCustomEnable keeps only the flag and ignores reload; reloadMapCustomStyle just counts
 * calls in styleReloads.
 */
public class IAMapDelegate {
    public static class MapConfig {
        public boolean proFunctionAuthEnable = true;
        public boolean useProFunction;
        public boolean customStyleEnable;

        public void setProFunctionAuthEnable(boolean enable) {
            proFunctionAuthEnable = enable;
        }

        public boolean isUseProFunction() {
            return useProFunction;
        }

        public boolean isCustomStyleEnable() {
            return customStyleEnable;
        }
    }

    public MapConfig mapConfig = new MapConfig();
    public boolean customEnable;
    public int styleReloads;

    public MapConfig getMapConfig() {
        return mapConfig;
    }

    public void setMapCustomEnable(boolean enable, boolean reload) {
        customEnable = enable;
    }

    public void reloadMapCustomStyle() {
        styleReloads++;
    }
}
