/*
 * Receives the response to a position request and passes its data back to the presenter's job
 * method, together with the id, type and nickname captured when the request was built.
 */
package com.zenbeno.job.mvp.presenter.record

import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.learnbai.net.NetObserver

class RecordListFragmentPresenterFitPositionObserver internal constructor(private val presenter: RecordListFragmentPresenter
                                                     , private val id: Int
                                                     , private val type: Int
                                                     , private val nickName: String
                                                     , submitLoading: Boolean?) : NetObserver<SelJobBean>(isShowLoading = submitLoading) {

    /**
     * Only onNext is overridden here, and the response code and message are ignored.
     */
    override fun onNext(code: Int, message: String?, bean: SelJobBean) {
        presenter.job(id, bean.data, type, nickName)
    }

}
