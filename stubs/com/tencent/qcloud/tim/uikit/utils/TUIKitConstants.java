// Stand-in for the Tencent IM UI kit (not served): its constants class (imported by ChatActivityPresenter; no constant is read).
package com.tencent.qcloud.tim.uikit.utils;

public class TUIKitConstants {
}
