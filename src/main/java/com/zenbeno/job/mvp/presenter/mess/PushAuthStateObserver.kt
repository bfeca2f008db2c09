/*
 * Observes the push-auth-state request, passing isShowLoading to NetObserver, and does nothing
 * with a successful response.
 */
package com.zenbeno.job.mvp.presenter.mess

import com.zenbeno.job.bean.PushAuthStateBean
import com.zenbeno.learnbai.net.NetObserver

class PushAuthStateObserver (isShowLoading: Boolean?) : NetObserver<PushAuthStateBean>(isShowLoading) {
    override fun onNext(code: Int, message: String?, bean: PushAuthStateBean) {
    }
}
