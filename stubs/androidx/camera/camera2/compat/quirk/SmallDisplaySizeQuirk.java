// Stand-in for the camera library's quirk of devices that report too small a display size.
package androidx.camera.camera2.compat.quirk;

public class SmallDisplaySizeQuirk {
}
