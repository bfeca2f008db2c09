/*
 * Holds one TRTCCloud, with the room parameters and scene fixed at construction. SDK room events
 * reach the TRTCCloudManagerListener only after initTRTCManager has registered cloudListener and
 * setTRTCListener has supplied a target. Events that arrive before that, or after destroy, are
 * dropped. Mute calls go to the SDK first and are then reported to the IView. Local preview uses
 * the view stored by setLocalPreviewView and the camera side tracked by switchCamera.
 */
package com.zenbeno.job.trtc.sdkadapter

import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef.TRTCParams
import com.tencent.trtc.TRTCCloudListener

/**
 * Drives the TRTC SDK for one room: local preview and audio, entering and leaving, and hands the SDK's room events to the
 * screen's TRTCCloudManagerListener.
 */
class TRTCCloudManager(
    private val trtcCloud: TRTCCloud,
    private val trtcParams: TRTCParams,
    private val appScene: Int
) {
    interface IView {
        fun onAudioVolumeEvaluationChange(enable: Boolean)
        fun onStartLinkMic()
        fun onMuteLocalVideo(isMute: Boolean)
        fun onMuteLocalAudio(isMute: Boolean)
    }

    private var viewListener: IView? = null
    private var trtcListener: TRTCCloudManagerListener? = null
    private var localPreviewView: TXCloudVideoView? = null
    private var isFrontCamera = true

    /**
     * Only these five callbacks are overridden, so this manager never delivers the listener's
     * other methods.
     */
    private val cloudListener = object : TRTCCloudListener() {
        override fun onEnterRoom(result: Long) {
            trtcListener?.onEnterRoom(result)
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            trtcListener?.onUserEnter(userId)
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            trtcListener?.onUserExit(userId, reason)
        }

        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            trtcListener?.onUserVideoAvailable(userId, available)
        }

        override fun onUserAudioAvailable(userId: String, available: Boolean) {
            trtcListener?.onUserAudioAvailable(userId, available)
        }
    }

    fun setViewListener(listener: IView?) {
        viewListener = listener
    }

    fun setTRTCListener(listener: TRTCCloudManagerListener?) {
        trtcListener = listener
    }

    /**
     * The SDK call takes audio before video, which is the reverse of this method's parameter
     * order.
     */
    fun initTRTCManager(isCustomCapture: Boolean, receivedVideo: Boolean, receivedAudio: Boolean) {
        trtcCloud.setListener(cloudListener)
        trtcCloud.setDefaultStreamRecvMode(receivedAudio, receivedVideo)
        trtcCloud.enableCustomVideoCapture(isCustomCapture)
    }

    fun enterRoom() = trtcCloud.enterRoom(trtcParams, appScene)

    fun exitRoom() = trtcCloud.exitRoom()

    /**
     * Detaches from the SDK and drops both callbacks, but it neither leaves the room nor stops the
     * preview; exitRoom and stopLocalPreview do those.
     */
    fun destroy() {
        trtcCloud.setListener(null)
        trtcCloud.setLocalVideoRenderListener(null)
        viewListener = null
        trtcListener = null
    }

    fun setLocalPreviewView(view: TXCloudVideoView?) {
        localPreviewView = view
    }

    /**
     * The stored view may be null. The camera side is the one switchCamera last chose, and it is
     * the front camera at first.
     */
    fun startLocalPreview() = trtcCloud.startLocalPreview(isFrontCamera, localPreviewView)

    fun stopLocalPreview() = trtcCloud.stopLocalPreview()

    fun setLocalVideoRenderListener(listener: TRTCCloudListener.TRTCVideoRenderListener?) =
        trtcCloud.setLocalVideoRenderListener(listener)

    fun startLocalAudio() = trtcCloud.startLocalAudio()

    /**
     * The IView hears of the change only after the SDK call returns, and muteLocalVideo keeps the
     * same order.
     */
    fun muteLocalAudio(mute: Boolean) {
        trtcCloud.muteLocalAudio(mute)
        viewListener?.onMuteLocalAudio(mute)
    }

    fun muteLocalVideo(mute: Boolean) {
        trtcCloud.muteLocalVideo(mute)
        viewListener?.onMuteLocalVideo(mute)
    }

    fun enableEarMonitoring(enable: Boolean) = trtcCloud.enableAudioEarMonitoring(enable)

    /**
     * The flag is flipped together with the SDK's camera, so a later startLocalPreview reopens on
     * the current side.
     */
    fun switchCamera() {
        isFrontCamera = !isFrontCamera
        trtcCloud.switchCamera()
    }
}
