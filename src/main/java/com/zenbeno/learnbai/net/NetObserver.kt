/*
 * Acts as the RxJava Observer around BaseNetObserver. The loading dialog opens on subscribe and
 * closes on completion or on a thrown error. Each emitted entity is routed by its code to the
 * two-argument onNext, to logout or to fail, and a null msg becomes "" before any callback.
 */
package com.zenbeno.learnbai.net

import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.ToastUtil
import com.sylario.frame.widget.dialog.Loading
import com.veldalix.app.utils.UserUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 接口观察者：code 200 回调onNext(code, msg, bean)，401 登录失效退出登录，其余提示msg并回调onError。
 * isShowLoading为true时请求期间显示加载框；isShowError为false时不提示错误。
 */
abstract class NetObserver<T : BaseEntity>(
    isShowLoading: Boolean? = null,
    isShowError: Boolean? = null
) : BaseNetObserver<T>(), Observer<T> {

    /**
     * A null here counts as false, while a null isShowError counts as true, so the default is no
     * loading dialog but with error toasts.
     */
    private val withLoading = isShowLoading == true

    private val withErrorToast = isShowError != false

    private var loadingDialog: Loading? = null

    override fun onSubscribe(d: Disposable) {
        if (withLoading) {
            loadingDialog = Loading().apply { show() }
        }
    }

    override fun onNext(bean: T) {
        when (bean.code) {
            SUCCESS -> onNext(bean.code, bean.msg ?: "", bean)
            // A 401 neither shows a toast nor calls onError(code, message).
            LOGIN_LOST -> UserUtil.logout(bean.msg)
            else -> fail(bean.code, bean.msg ?: "")
        }
    }

    /**
     * Any throwable, whatever its cause, is reported as NET_ERROR (-1) with a fixed message.
     */
    override fun onError(e: Throwable) {
        dismissLoading()
        fail(NET_ERROR, "网络异常，请稍后重试")
    }

    override fun onComplete() {
        dismissLoading()
    }

    private fun fail(code: Int, message: String) {
        if (withErrorToast) ToastUtil.showShort(message)
        onError(code, message)
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    companion object {
        const val SUCCESS = 200
        const val LOGIN_LOST = 401
        const val NET_ERROR = -1
    }
}
