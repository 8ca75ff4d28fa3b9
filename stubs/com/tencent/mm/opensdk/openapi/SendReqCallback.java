// Stand-in for the WeChat SDK's send-request callback.
package com.tencent.mm.opensdk.openapi;

public interface SendReqCallback {
    void onSendFinish(boolean success);
}
