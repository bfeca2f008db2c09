/*
 * A WebView that applies one fixed set of settings from every constructor. It renders HTML text
 * with images stretched to full width, keeps followed links inside itself, and tears itself down
 * through onDestroy. Callers pass markup to load rather than an address. Once finished, they call
 * onDestroy, after which the view is no longer usable.
 */
package com.sylario.frame.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sylario.frame.util.CommonUtil
import org.jsoup.Jsoup

class BaseWebView : WebView {

    constructor(context: Context) : super(context) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initWebView()
    }

    private fun initWebView() {
        val webSettings = settings
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.javaScriptEnabled = true// 设置与Js交互的权限
        webSettings.useWideViewPort = true

        webSettings.loadWithOverviewMode = true

        webSettings.builtInZoomControls = true
        webSettings.setSupportZoom(true)// 设置可以支持缩放


        webViewClient = MyWebViewClient()

        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(true)  //支持缩放

        webSettings.loadWithOverviewMode = true    // 缩放至屏幕的大小

        // Settings written more than once keep their last value: useWideViewPort ends false, while
        // zoom support, built-in zoom and overview mode end true.
        webSettings.useWideViewPort = false

        webSettings.useWideViewPort = false

        webSettings.setSupportZoom(true)//支持缩放
        webSettings.builtInZoomControls = true//设置支持缩放
        webSettings.displayZoomControls = false //使缩放不显示默认的按钮，只支持手势缩放
    }

    fun isScroll(enabled: Boolean){
        isNestedScrollingEnabled = enabled
    }

    fun load(url: String?){
        // Only text that CommonUtil.isNoEmpty accepts is loaded, and the !! below relies on that
        // check rejecting null.
        if (CommonUtil.isNoEmpty(url)){
            val doc = Jsoup.parse(url)
            val elements = doc.getElementsByTag("img")
            for (i in elements){
                if (i.className() != null){
                    i.attr("width","100%").attr("height","auto")
                }
            }
            // The plain text replace is case-sensitive and hits every <img, so <img src="a.png">
            // becomes <img height="auto"; width="100%" src="a.png">.
            val string = url!!.replace("<img", "<img height=\"auto\"; width=\"100%\"")

            // With a null base URL and a null history URL, the markup loads as UTF-8 HTML.
            loadDataWithBaseURL(null, string, "text/html", "UTF-8", null)
        }
    }

    fun onDestroy(){
        (this.parent as? ViewGroup)?.removeView(this)
        this.stopLoading()
        this.settings.javaScriptEnabled = false
        this.clearHistory()
        this.clearView()
        this.removeAllViews()
        // destroy() comes last, since the WebView may not be used after it.
        this.destroy()
    }

    inner class MyWebViewClient: WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Links load in this same view, once. A null view returns false and leaves handling to
            // the platform.
            view?.loadUrl(url) ?: return false
            return true
        }
    }
}
