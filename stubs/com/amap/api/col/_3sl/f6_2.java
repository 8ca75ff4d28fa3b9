// Stand-in for the location SDK's f6_2: a fused (FLP) location fix.
package com.amap.api.col._3sl;

public class f6_2 {
}
