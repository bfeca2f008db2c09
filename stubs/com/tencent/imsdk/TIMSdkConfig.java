// Stand-in for the Tencent IM SDK (not served): SDK settings (the app id; the stand-in server needs none).
package com.tencent.imsdk;

public class TIMSdkConfig {
    final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }
}
