// Stand-in for the Tencent IM UI kit (not served): custom emoji settings (the stand-in input has no emoji panel).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
