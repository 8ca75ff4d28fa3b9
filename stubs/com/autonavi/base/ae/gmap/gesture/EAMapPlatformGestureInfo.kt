// Stand-in for the map engine's gesture info record.
package com.autonavi.base.ae.gmap.gesture

class EAMapPlatformGestureInfo
