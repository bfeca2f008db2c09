/*
 * Handles the interview-list response for a user by branching on whether any interviews came back.
 * An empty list makes the presenter issue a new interview. Otherwise the list and userId go to
 * interviewRoom.
 */
package com.zenbeno.job.mvp.presenter.record

import com.sylario.frame.util.CollectionUtil
import com.zenbeno.job.bean.InterviewListBean
import com.zenbeno.learnbai.net.NetObserver

class RecordListFragmentPresenterInterviewListObserver internal constructor(private val presenter: RecordListFragmentPresenter
                                                     , private val userId: Int
                                                     , submitLoading: Boolean?) : NetObserver<InterviewListBean>(isShowLoading = submitLoading) {

    override fun onNext(code: Int, message: String?, bean: InterviewListBean) {
        // An empty data collection is the only case that falls through to issueInterview.
        if (CollectionUtil.isEmpty(bean.data))
            presenter.issueInterview()
        else
            presenter.interviewRoom(bean.data, userId)
    }

}
