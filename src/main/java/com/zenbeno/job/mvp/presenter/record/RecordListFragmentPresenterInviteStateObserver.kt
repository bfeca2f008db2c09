/*
 * After an invite-state request succeeds, tells the view to remove the entry for the captured
 * userId. Nothing happens if the presenter has no view attached.
 */
package com.zenbeno.job.mvp.presenter.record

import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.net.NetObserver

class RecordListFragmentPresenterInviteStateObserver internal constructor(private val presenter: RecordListFragmentPresenter
                                                          , private val userId: Int
                                                          , submitLoading: Boolean?) : NetObserver<BaseEntity>(isShowLoading = submitLoading) {

    override fun onNext(code: Int, message: String?, bean: BaseEntity) {
        presenter.view?.weedOutDel(userId)
    }

}
