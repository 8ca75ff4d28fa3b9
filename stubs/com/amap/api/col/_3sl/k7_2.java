// Stand-in for the map SDK's HTTPDNS resolver: resolves hosts on its pool (h) and caches their addresses.
package com.amap.api.col._3sl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import httpdns.HttpDnsConfig;

public class k7_2 {
    public static final k7_2 o = new k7_2();

    /** The lock for g, h and l. */
    public final Object a = new Object();
    public HttpDnsConfig g = new HttpDnsConfig(new x6_2(), false);
    public ExecutorService h;
    /** Counts the switches; a lookup started before the last switch is dropped. */
    public int l;
    public final ConcurrentHashMap<String, InetAddress[]> cache = new ConcurrentHashMap<>();

    /** Drops every cached address. */
    public void l() {
        cache.clear();
    }

    /** Looks the host up on the pool, if there is one. */
    public void i(String host) {
        ExecutorService pool = h;
        int generation = l;
        if (pool == null) {
            return;
        }
        pool.execute(() -> {
            try {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                if (generation == l) {
                    cache.put(host, addresses);
                }
            } catch (UnknownHostException e) {
                cache.remove(host);
            }
        });
    }

    /** Looks every cached host up again. */
    public void h() {
        for (String host : cache.keySet()) {
            i(host);
        }
    }
}
