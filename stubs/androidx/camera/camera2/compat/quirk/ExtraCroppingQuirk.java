// Stand-in for the camera library's quirk of devices that crop their camera output.
package androidx.camera.camera2.compat.quirk;

public class ExtraCroppingQuirk {
}
