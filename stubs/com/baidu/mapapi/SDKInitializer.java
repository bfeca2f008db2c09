// Stand-in for the Baidu map SDK's start-up (not served): nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {}
    public static void setCoordType(CoordType type) {}
}
