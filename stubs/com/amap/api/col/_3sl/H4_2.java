// Stand-in for the map SDK's H4_2: the indoor-floor task holding its map host.
package com.amap.api.col._3sl;

public class H4_2 {
    public K4_2 a;

    public H4_2(K4_2 host) {
        a = host;
    }
}
