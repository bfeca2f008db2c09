/*
 * Starts a one-to-one video interview call. When the call response arrives, it opens
 * TRTCRoomActivity with the callee's avatar and the room id from the response, plus the nickname,
 * position and user id captured before the request. Nothing is launched if the presenter has no
 * view.
 */
package com.zenbeno.job.mvp.presenter.record

import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.VideoCallBean
import com.zenbeno.job.mvp.view.mess.TRTCRoomActivity
import com.zenbeno.job.service.VideoConstents
import com.zenbeno.job.util.startIntent
import com.zenbeno.learnbai.net.NetObserver

class RecordListFragmentPresenterVideoCallObserver internal constructor(private val presenter: RecordListFragmentPresenter
                                                    , private val nickName: String
                                                    , private val positionId: String
                                                    , private val positionTitle: String
                                                    , private val userId: String
                                                    , submitLoading: Boolean?) : NetObserver<VideoCallBean>(isShowLoading = submitLoading) {

    override fun onNext(code: Int, message: String?, bean: VideoCallBean) {
        // userId becomes the single LineUpBean in the list, so it must be a numeric string,
        // because toInt() throws NumberFormatException otherwise. The avatar passes through the
        // presenter's formatStr before being sent.
        presenter.view?.startIntent(TRTCRoomActivity::class.java
                , "icon" to presenter.formatStr(bean.data.avatar)
                , "nickName" to nickName
                , "positionId" to positionId
                , "positionName" to positionTitle
                , "userId" to arrayListOf(InterviewBean.DataBean.LineUpBean(userId.toInt()))
                , "roomId" to bean.data.room_id
                , "intoType" to VideoConstents.ONE_TO_ONE_VIDEO_INTERVIEW_CALL)
    }

}
