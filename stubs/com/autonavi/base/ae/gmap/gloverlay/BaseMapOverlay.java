// Stand-in for the map SDK's overlay base class.
package com.autonavi.base.ae.gmap.gloverlay;

public class BaseMapOverlay<T, E> {
}
