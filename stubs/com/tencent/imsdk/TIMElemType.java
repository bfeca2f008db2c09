// Stand-in for the Tencent IM SDK (not served): the kinds of message element the app sends and reads.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Custom, Location
}
