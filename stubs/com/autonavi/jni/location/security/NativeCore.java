// Stand-in for the location SDK's native core: no native library here, so teardown only counts calls.
package com.autonavi.jni.location.security;

public class NativeCore {
    public static int destroyCalls;

    public static void destroy3DMA() {
        destroyCalls++;
    }
}
