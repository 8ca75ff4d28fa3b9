// Stand-in for the map SDK's K4_2: the map view host with its engine (e0), map id (o) and indoor state; records what it is told.
package com.amap.api.col._3sl;

import com.autonavi.base.ae.gmap.gloverlay.BaseMapOverlay;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class K4_2 {
    public static class IndoorBuilding {
        public String activeFloorName;
        public String[] floor_names;
    }

    public static class OverlayBundle {
        public final List<BaseMapOverlay<?, ?>> overlays = new ArrayList<>();

        public void addOverlay(BaseMapOverlay<?, ?> overlay) {
            overlays.add(overlay);
        }

        public void removeOverlay(BaseMapOverlay<?, ?> overlay) {
            overlays.remove(overlay);
        }
    }

    public static class Engine {
        public final Map<Integer, OverlayBundle> bundles = new HashMap<>();
        public final Map<Integer, byte[]> trafficStyles = new HashMap<>();
        public final List<float[]> singleTaps = new ArrayList<>();

        public void setTrafficStyleWithTextureData(int mapId, byte[] data) {
            trafficStyles.put(mapId, data);
        }

        public OverlayBundle getOverlayBundle(int mapId) {
            return bundles.get(mapId);
        }

        public void addGestureSingleTapMessage(float x, float y) {
            singleTaps.add(new float[] {x, y});
        }
    }

    public Engine e0 = new Engine();
    public int o;
    public boolean q;
    public IndoorBuilding u;
    public IndoorBuilding shownIndoor;

    public void setIndoorBuildingInfo(IndoorBuilding info) {
        shownIndoor = info;
    }
}
