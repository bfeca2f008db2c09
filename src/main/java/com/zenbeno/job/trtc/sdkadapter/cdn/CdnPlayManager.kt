package com.zenbeno.job.trtc.sdkadapter.cdn

/**
 * CDN playback of a mixed stream. The app starts none, so there is nothing to stop.
 */
class CdnPlayManager {
    fun destroy() {
    }
}
