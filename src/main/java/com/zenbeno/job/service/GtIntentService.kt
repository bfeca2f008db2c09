package com.zenbeno.job.service

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.zenbeno.job.util.logd

/**
 * Receives the Getui SDK's events; the app only logs its client id (chat and call notices come over IM).
 */
class GtIntentService : GTIntentService() {
    override fun onReceiveClientId(context: Context?, clientId: String?) {
        logd("GtIntentService", "个推clientId: $clientId")
    }
}
