/*
 * Opens the share panel once a share URL arrives. It pairs the returned URL with the title,
 * content and icon captured when the request was made.
 */
package com.zenbeno.job.mvp.presenter.record

import com.zenbeno.job.bean.ShareBean
import com.zenbeno.job.util.ShareUtil
import com.zenbeno.learnbai.net.NetObserver

class RecordListFragmentPresenterShareUrlObserver internal constructor(private val presenter: RecordListFragmentPresenter
                                                , private val title: String
                                                , private val content: String
                                                , private val icon: String
                                                , submitLoading: Boolean?) : NetObserver<ShareBean>(isShowLoading = submitLoading) {

    override fun onNext(code: Int, message: String?, bean: ShareBean) {
        // This is skipped when the presenter has no view. The !! throws if the view's activity is
        // null when the response arrives.
        presenter.view?.let { ShareUtil.showShareView(it.activity!!, it.loadLayout, title, content, bean.data, icon) }
    }

}
