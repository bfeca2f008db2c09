// Stand-in for the Getui push SDK (not served): no push service; calls are accepted and nothing arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() { return INSTANCE; }
    public void initialize(Context context, Class<?> userPushService) {}
    public void registerPushIntentService(Context context, Class<?> intentService) {}
    public boolean bindAlias(Context context, String alias, String sn) { return true; }
}
