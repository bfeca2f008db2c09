/*
 * Network observer that, once the share link arrives, opens the share view on the presenter's
 * view. It uses the title, content and icon captured at construction and the link from bean.data.
 */
package com.zenbeno.job.mvp.presenter.mess

import com.zenbeno.job.bean.ShareBean
import com.zenbeno.job.util.ShareUtil
import com.zenbeno.learnbai.net.NetObserver

class ChatActivityPresenterUserShareUrlObserver(private val presenter: ChatActivityPresenter,private val title:String,private val content:String,private val icon:String,isShowLoading: Boolean?):NetObserver<ShareBean>(isShowLoading = isShowLoading) {
    override fun onNext(code: Int, message: String?, bean: ShareBean) {
        // If no view is attached, the share view is not shown.
        presenter.view?.let {
            ShareUtil.showShareView(it,it.loadLayout,title,content,bean.data,icon)

        }
    }
}
