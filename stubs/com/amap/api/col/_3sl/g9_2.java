// Stand-in for the map SDK's g9_2: its string-resource lookup; here the id stands in as the text.
package com.amap.api.col._3sl;

public class g9_2 {
    public static String a(int id) {
        return String.valueOf(id);
    }
}
