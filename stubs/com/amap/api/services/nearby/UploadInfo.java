// Stand-in for the search SDK's nearby upload info.
package com.amap.api.services.nearby;

public class UploadInfo {
    public String userID;
}
