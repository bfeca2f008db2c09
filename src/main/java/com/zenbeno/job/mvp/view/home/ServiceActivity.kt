/*
 * Shows the customer-service page from ApiService.SERVICE_URL in a WebView and exposes JSAndroid
 * to its scripts under the name Android. This lets the page report a back-button event, store a
 * string, and read that string back.
 */
package com.zenbeno.job.mvp.view.home

import android.content.Context
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.widget.Toast
import com.sylario.frame.base.activity.BaseActivity
import com.zenbeno.job.R
import com.zenbeno.job.trtc.utils.ConfigerManagner
import com.zenbeno.job.util.logd
import com.zenbeno.learnbai.net.ApiService
import kotlinx.android.synthetic.main.activity_service.*

class ServiceActivity : BaseActivity() {

    override fun titleName() = "客服咨询"

    override fun initLayoutRes() = R.layout.activity_service

    override fun initView(savedInstanceState: Bundle?) {
        webView.loadUrl(ApiService.SERVICE_URL)
    }

    override fun initEvent() {
        webView.addJavascriptInterface(JSAndroid(this), "Android")
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.onDestroy()

    }

    // JavaScript calls reach these methods on a WebView thread, not the UI thread. writeData and
    // giveInformation share one stored value under the key "js" through ConfigerManagner.
    class JSAndroid(private val context: Context) {
        private var configerManagner: ConfigerManagner? = null

        @JavascriptInterface
        fun openAndroid(msg: String) {
            logd("返回按钮监控:$msg")
            Toast.makeText(context, "返回按钮监控", Toast.LENGTH_SHORT).show()
        }

        @JavascriptInterface //将方法暴露给JavaScript调用
        fun writeData(msg: String) {
            configerManagner = ConfigerManagner.getInstance(context)
            configerManagner!!.setString("js", msg)
        }

        @JavascriptInterface //将方法暴露给JavaScript调用
        fun giveInformation(msg: String): String {
            configerManagner = ConfigerManagner.getInstance(context)
            return configerManagner!!.getString("js")
        }
    }
}
