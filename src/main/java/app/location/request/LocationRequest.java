/*
 * Carries everything one location request needs: the scan snapshot, optional extra bytes, a cell
 * list and a reply config, plus flags the encoder reads. The constructor passes 7 to RequestBase
 * and fixes a random UUID as requestId, keeping a fixed fallback text if UUID generation throws.
 */
package app.location.request;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import device.DeviceInfo;
import message.MessageReply;
import net.RequestBase;
import scan.ScanData;

public final class LocationRequest extends RequestBase {

    public final String requestId;
    public final ScanData scanData;
    public final byte[] extraData;
    public final List cellList;
    public final MessageReply config;
    public int maxResults;

    public boolean hasCellData;
    public boolean includeExtra = true;
    public String sdkVersion = "5.5";
    public int scene;
    public boolean background;
    public boolean cacheable;
    public boolean overseas;
    public boolean forceRefresh = false;
    public int retryCount = 0;

    public LocationRequest(ScanData scanData, byte[] extraData, ArrayList cellList, MessageReply config) {
        super(7);
        this.scanData = scanData;
        this.extraData = extraData;
        this.cellList = cellList;
        this.config = config;

        String uuid = "unknow";
        try {
            uuid = UUID.randomUUID().toString();
        } catch (Throwable ignored) {
        }
        this.requestId = uuid;
    }

    /**
     * True when either this request's own flag or the device-wide DeviceInfo flag is set.
     */
    public boolean isOverseas() {
        return overseas || DeviceInfo.overseas;
    }
}
