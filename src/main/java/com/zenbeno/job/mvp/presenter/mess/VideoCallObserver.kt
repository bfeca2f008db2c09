/*
 * When the video-call request succeeds, opens TRTCRoomActivity as a one-to-one video call. The
 * room id and avatar come from the response, the peer's name and id from the presenter's view, and
 * the position id and title from the constructor. If the view is null, the safe call skips the
 * launch, and its arguments are never evaluated.
 */
package com.zenbeno.job.mvp.presenter.mess

import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.VideoCallBean
import com.zenbeno.job.mvp.view.mess.TRTCRoomActivity
import com.zenbeno.job.service.VideoConstents
import com.zenbeno.job.util.startIntent
import com.zenbeno.learnbai.net.NetObserver

class VideoCallObserver (var presenter: ChatActivityPresenter,val positionId: String?,val positionTitle: String?, isShowError: Boolean?) : NetObserver<VideoCallBean>(isShowError = isShowError) {
    override fun onNext(
        code: Int,
        message: String?,
        bean: VideoCallBean
    ) {
        // The peer id goes through toInt and becomes the only LineUpBean in the list, so a
        // non-numeric id throws NumberFormatException.
        presenter.view?.startIntent(TRTCRoomActivity::class.java, false,
            "icon" to presenter.formatStr(bean.data.avatar),
            "nickName" to presenter.view!!.toUserName(),
            "positionId" to positionId,
            "positionName" to positionTitle,
            "userId" to ArrayList(listOf(InterviewBean.DataBean.LineUpBean(presenter.view!!.toUserId().toInt()))),
            "roomId" to bean.data.room_id,
            "intoType" to VideoConstents.ONE_TO_ONE_VIDEO_CALL)
    }
}
