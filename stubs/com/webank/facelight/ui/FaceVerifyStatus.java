// Stand-in for the WeBank face check's mode type (not served).
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode { ACT }
}
