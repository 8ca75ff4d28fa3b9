// Stand-in for the location SDK's w6_2: one item of the cloud configuration.
package com.amap.api.col._3sl;

public class w6_2 {
}
