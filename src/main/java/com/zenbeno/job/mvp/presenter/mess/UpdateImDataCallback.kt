/*
 * Callback for an IM profile update that only logs whether it succeeded or failed, ignoring the
 * returned profiles, error code and message.
 */
package com.zenbeno.job.mvp.presenter.mess

import com.zenbeno.job.util.logd
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack

class UpdateImDataCallback : TIMValueCallBack<List<TIMUserProfile>> {
    override fun onSuccess(p0: List<TIMUserProfile>?) {
        logd("updateImData-更新成功")
    }

    override fun onError(p0: Int, p1: String?) {
        logd("updateImData-更新失败")
    }
}
