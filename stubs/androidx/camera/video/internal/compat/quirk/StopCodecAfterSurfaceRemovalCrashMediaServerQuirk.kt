// Stand-in for the camera video library's quirk: stopping the codec after its surface is gone crashes the media server.
package androidx.camera.video.internal.compat.quirk

class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
