// Stand-in for the camera video library's quirk: the codec's default data space must be replaced.
package androidx.camera.video.internal.compat.quirk

class MediaCodecDefaultDataSpaceQuirk
