// Stand-in for the Tencent IM UI kit (not served): its constants class (the key of an image message's URLs, read by CustomMessageDrawListener).
package com.tencent.qcloud.tim.uikit.utils;

public class TUIKitConstants {
    public static final String MESSAGE_CUSTOM_IMAGEURL = "imageUrl";
}
