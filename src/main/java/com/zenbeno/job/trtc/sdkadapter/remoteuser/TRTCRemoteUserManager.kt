package com.zenbeno.job.trtc.sdkadapter.remoteuser

import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud

/**
 * Plays and stops the remote users' video through the SDK and keeps RemoteUserConfigHelper's list of them.
 */
class TRTCRemoteUserManager(private val trtcCloud: TRTCCloud?, iView: IView, isCustomCapture: Boolean) {
    interface IView {
        fun getRemoteUserViewById(userId: String, streamType: Int): TXCloudVideoView?
        fun onRemoteViewStatusUpdate(userId: String, enableVideo: Boolean)
    }

    private val users = RemoteUserConfigHelper.getInstance().remoteUsers
    private var mixUserId = ""

    fun setMixUserId(userId: String) {
        mixUserId = userId
    }

    fun remoteUserVideoAvailable(userId: String, streamType: Int, view: TXCloudVideoView) {
        trtcCloud?.startRemoteView(userId, view)
        users[userId] = true
    }

    fun remoteUserVideoUnavailable(userId: String, streamType: Int) {
        trtcCloud?.stopRemoteView(userId)
        users[userId] = false
    }

    /**
     * Cloud mixing of the streams for mixUserId is never switched on in this app, so there are no mix parameters to send.
     */
    fun updateCloudMixtureParams() {
    }

    fun removeRemoteUser(userId: String) {
        trtcCloud?.stopRemoteView(userId)
        users.remove(userId)
    }

    fun destroy() {
        users.keys.forEach { trtcCloud?.stopRemoteView(it) }
        users.clear()
    }
}
