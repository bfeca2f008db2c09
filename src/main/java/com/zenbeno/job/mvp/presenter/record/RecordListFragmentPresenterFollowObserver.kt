/*
 * Applies a follow response in order: it notifies the view, stores the new follow state on the
 * presenter, then restyles the presenter's tvLive label from that stored state.
 */
package com.zenbeno.job.mvp.presenter.record

import com.zenbeno.job.bean.FollowBean
import com.zenbeno.learnbai.net.NetObserver

class RecordListFragmentPresenterFollowObserver internal constructor(private val presenter: RecordListFragmentPresenter
                                                , private val userId: Int
                                                , submitLoading: Boolean?) : NetObserver<FollowBean>(isShowLoading = submitLoading) {

    override fun onNext(code: Int, message: String?, bean: FollowBean) {
        presenter.view?.follow(userId, bean)
        // This must run before the label update below, which reads isFollow. Both the text and the
        // selection change are skipped when tvLive is null.
        presenter.isFollow = bean.isData()

        presenter.tvLive?.text = if (presenter.isFollow == 1) "关注" else "取消关注"
        presenter.tvLive?.isSelected = presenter.isFollow == 1
    }

}
