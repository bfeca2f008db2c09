/*
 * Starts payments through two third-party SDKs. wxpay hands a server-prepared WeChat order to the
 * installed WeChat app. aliPay runs an Alipay PayTask on a worker thread and passes its result map
 * back through a Handler to the caller's callback. PayResult turns that map into status, result
 * and memo strings. The class is a lazily created singleton reached through instance.
 */
package com.zenbeno.job.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.zenbeno.job.BaseConstant
import android.os.Message
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.sylario.frame.util.ToastUtil
import com.zenbeno.job.bean.WeChatBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayUtil private constructor() {

    /**
     * Called on the thread that called aliPay, because the Handler binds to that thread's Looper.
     */
    interface AlipayCallBack {
        fun callBack(resultSet: PayResult)
    }

    companion object {
        /**
         * SYNCHRONIZED mode ensures a single PayUtil is created even when several threads read
         * instance first at the same time.
         */
        val instance: PayUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED)
        {
            PayUtil()
        }

        /**
         * Tags the pay-result Message so that handleMessage reacts only to it; other what values
         * are ignored.
         */
        private const val SDK_PAY_FLAG = 1
    }


    /**
     * If WeChat is not installed, a toast is shown and no request is sent. Otherwise the server's
     * order fields are copied into the request, with paySign going into sign. No result is
     * returned here.
     */
    fun wxpay(context: Context, wxPayRsp: WeChatBean) {
        var api = WXAPIFactory.createWXAPI(context, BaseConstant.WeChatPay.APP_ID, false);
        api.registerApp(BaseConstant.WeChatPay.APP_ID)
        if (!api.isWXAppInstalled) {
            ToastUtil.showShort("请先安装微信客户端")
            return;
        }
        val request = PayReq()
        request.appId = wxPayRsp.data.appId
        request.partnerId = wxPayRsp.data.partnerId
        request.prepayId = wxPayRsp.data.prepayId
        request.nonceStr = wxPayRsp.data.nonceStr
        request.timeStamp = wxPayRsp.data.timeStamp
        request.sign = wxPayRsp.data.paySign
        request.packageValue = "Sign=WXPay";
        api.sendReq(request);
    }

    fun aliPay(activity: Activity, orderInfo: String, isShowPayLoading: Boolean, callBack: PayUtil.AlipayCallBack) {
        // The no-argument Handler uses the calling thread's Looper, so aliPay must be called from
        // a thread that has one.
        val mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    SDK_PAY_FLAG -> {
                        val payResult = PayResult(msg.obj as Map<String, String>)
                        callBack.callBack(payResult)
                    }
                }
            }
        }
        // payV2 blocks until the Alipay flow ends, so it runs off the caller's thread; its result
        // map is posted back through mHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, isShowPayLoading)
            val msg = Message.obtain()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }


    /**
     * Copies only the keys resultStatus, result and memo and ignores all others. For example,
     * {"resultStatus":"a","x":"b"} gives resultStatus "a" with result and memo null. A null map
     * leaves all three fields null.
     */
    inner class PayResult(rawResult: Map<String, String>?) {

        var resultStatus: String? = null
            private set
        var result: String? = null
            private set
        var memo: String? = null
            private set

        init {
            if (rawResult != null) {
                for (key in rawResult.keys) {
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = rawResult[key]
                    } else if (TextUtils.equals(key, "result")) {
                        result = rawResult[key]
                    } else if (TextUtils.equals(key, "memo")) {
                        memo = rawResult[key]
                    }
                }
            }
        }

        /**
         * Produces a debug string of the form resultStatus={...};memo={...};result={...}, where
         * missing fields print as null.
         */
        override fun toString(): String {
            return "resultStatus={$resultStatus};memo={$memo};result={$result}"
        }
    }
}
