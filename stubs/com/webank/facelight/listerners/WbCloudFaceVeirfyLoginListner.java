// Stand-in for the WeBank face check's sign-in callback (not served).
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();
    void onLoginFailed(WbFaceError error);
}
