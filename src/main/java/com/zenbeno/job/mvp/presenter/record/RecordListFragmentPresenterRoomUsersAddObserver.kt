/*
 * Shows an invitation-succeeded toast when the add-users request completes, without reading the
 * response body.
 */
package com.zenbeno.job.mvp.presenter.record

import com.sylario.frame.entity.BaseEntity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

class RecordListFragmentPresenterRoomUsersAddObserver internal constructor(submitLoading: Boolean?) : NetObserver<BaseEntity>(isShowLoading = submitLoading) {

    override fun onNext(code: Int, message: String?, bean: BaseEntity) {
        showToast("邀请成功")
    }

}
