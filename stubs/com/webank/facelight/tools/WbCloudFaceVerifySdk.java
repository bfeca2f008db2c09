// Stand-in for the WeBank face check SDK (a cloud service, not served): sign-in needs the order data; the check then passes.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    public static class InputData implements Serializable {
        final String faceId, orderNo, sign;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode mode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.sign = sign;
        }
    }

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private InputData input;

    public static WbCloudFaceVerifySdk getInstance() { return INSTANCE; }

    public void initSdk(Context context, Bundle bundle, WbCloudFaceVeirfyLoginListner listener) {
        Object data = bundle == null ? null : bundle.getSerializable("inputData");
        input = data instanceof InputData ? (InputData) data : null;
        if (input == null || empty(input.faceId) || empty(input.orderNo) || empty(input.sign)) {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数为空", "inputData"));
        } else {
            listener.onLoginSuccess();
        }
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(true, input == null ? "" : input.sign, null));
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }
}
