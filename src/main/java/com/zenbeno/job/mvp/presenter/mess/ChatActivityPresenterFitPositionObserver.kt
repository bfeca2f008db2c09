/*
 * Network observer that, on success, forwards the response's data and the type given at
 * construction to presenter.job unchanged.
 */
package com.zenbeno.job.mvp.presenter.mess

import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.learnbai.net.NetObserver

class ChatActivityPresenterFitPositionObserver(
    private val presenter: ChatActivityPresenter,
    private val type: Int,
    isShowLoading: Boolean?
) : NetObserver<SelJobBean>(isShowLoading = isShowLoading) {
    override fun onNext(code: Int, message: String?, bean: SelJobBean) {
        presenter.job(bean.data,type)

    }
}
