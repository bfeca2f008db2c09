/*
 * Creates a WeChat API for the app ID on each create and passes it the launching intent.
 * onNewIntent does the same for a reused instance after replacing the stored intent. An intent the
 * API does not handle closes the screen at once. A response posts a WxPayEvent whose isSucceed is
 * true only for errCode 0, so cancel and failure both arrive as false, and then the screen
 * finishes. Requests are ignored.
 */
package com.zenbeno.job.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.bean.WxPayEvent
import org.greenrobot.eventbus.EventBus

/**
 * WeChat returns here after a payment; the result goes to SelPayActivity as a WxPayEvent.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, BaseConstant.WeChatPay.APP_ID)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newly delivered intent.
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        EventBus.getDefault().post(WxPayEvent().apply { isSucceed = resp.errCode == 0 })
        finish()
    }
}
