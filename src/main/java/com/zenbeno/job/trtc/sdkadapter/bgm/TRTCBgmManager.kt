package com.zenbeno.job.trtc.sdkadapter.bgm

import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef.TRTCParams

/**
 * Background music of the room. The app plays none, so it only lets go of the SDK when the room closes.
 */
class TRTCBgmManager(private var trtcCloud: TRTCCloud?, trtcParams: TRTCParams) {
    fun destroy() {
        trtcCloud = null
    }
}
