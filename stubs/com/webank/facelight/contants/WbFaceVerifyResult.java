// Stand-in for the WeBank face check's result (not served).
package com.webank.facelight.contants;

public class WbFaceVerifyResult {
    private final boolean success;
    private final String sign;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, String sign, WbFaceError error) {
        this.success = success;
        this.sign = sign;
        this.error = error;
    }

    public boolean isSuccess() { return success; }
    public String getSign() { return sign; }
    public String getLiveRate() { return ""; }
    public String getSimilarity() { return ""; }
    public String getUserImageString() { return ""; }
    public WbFaceError getError() { return error; }
}
