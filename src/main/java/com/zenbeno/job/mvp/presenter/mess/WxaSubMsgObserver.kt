/*
 * Observes the subscribe-message request, passing isShowLoading to NetObserver, and ignores the
 * successful response.
 */
package com.zenbeno.job.mvp.presenter.mess

import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.net.NetObserver

class WxaSubMsgObserver(isShowLoading: Boolean?) :
    NetObserver<BaseEntity>(isShowLoading) {
    override fun onNext(
        code: Int,
        message: String?,
        bean: BaseEntity
    ) {

    }
}
