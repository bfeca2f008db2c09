package com.zenbeno.job.service

import com.zenbeno.job.trtc.widget.videolayout.TRTCVideoLayoutManager

/**
 * Types of the call messages sent over IM (the "type" of SendJobBean), and the float window's shared state.
 */
object VideoConstents {
    const val ONE_TO_ONE_VIDEO_CALL = 12
    const val ONE_TO_ONE_VIDEO_INTERVIEW_CALL = 13
    const val AUDIO_CALL_MESSAGE_DECLINE_DESC = 6
    const val AUDIO_CALL_MESSAGE_CANCEL_DESC = 7
    const val AUDIO_CALL_MESSAGE_FINISH_DESC = 8
    const val AUDIO_CALL_MESSAGE_NO_DESC = 9
    const val ONE_TO_ONE_VIDEO_SWITCH = 11

    var isShowFloatWindow = false

    /**
     * The room's video layout while the call is minimised; FloatVideoWindowService shows the remote video from it.
     */
    var mVideoViewLayout: TRTCVideoLayoutManager? = null
}
