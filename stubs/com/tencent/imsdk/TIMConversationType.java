// Stand-in for the Tencent IM SDK (not served): conversation kinds (the app has one-to-one chats only).
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
