/*
 * Observes the room-invite request, passing isShowError to NetObserver, and shows a "邀请成功" toast
 * whenever a successful response arrives.
 */
package com.zenbeno.job.mvp.presenter.mess

import com.sylario.frame.entity.BaseEntity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

class RoomUsersAddObserver (isShowError: Boolean?) : NetObserver<BaseEntity>(isShowError = isShowError) {
    override fun onNext(
        code: Int,
        message: String?,
        bean: BaseEntity
    ) {
        showToast("邀请成功")
    }
}
