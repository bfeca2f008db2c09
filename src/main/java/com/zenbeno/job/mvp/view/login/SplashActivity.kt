/*
 * Shows a splash image and then opens the main screen when a login token is stored, or the login
 * screen when not. All timing runs through one main-thread Handler: initView posts SPLASH,
 * splash() shows the image and queues MAIN after 1.5 seconds, and MAIN runs startMain(). Tapping
 * tvHome clears the first-start flag and jumps to MAIN at once. navigationPage and
 * navigationPageError either show a banner built from comma-separated image entries or go straight
 * to MAIN. onDestroy drops every queued message.
 */
package com.zenbeno.job.mvp.view.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.SPUtils
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.MainActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.login.SplashActivityPresenter
import com.zenbeno.job.mvp.view.adapter.GlideImageLoader
import com.zenbeno.job.util.startIntent
import com.veldalix.app.utils.UserUtil
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_splash.*
import java.lang.ref.WeakReference

class SplashActivity : BaseMvpActivity<SplashActivityPresenter>() {
    override fun initPresenter(): Class<SplashActivityPresenter> =
        SplashActivityPresenter::class.java

    private val isFirst by lazy { SPUtils.getBoolean(BaseConstant.CacheKey.FIRST_START, true) }
    private val splashImg by lazy { SPUtils.getString(BaseConstant.CacheKey.SPLASH, "") }

    override fun initLayoutRes(): Int = R.layout.activity_splash

    override fun isAllToolbar(): Boolean = false

    override fun initData() {
    }

    companion object {
        private const val MAIN = 0
        private const val SPLASH = 1

        // Holds the activity weakly so pending messages don't keep it alive.
        private class WithoutLeakHandler(splashActivity: SplashActivity) :
            Handler() {
            /**
             * A weak reference lets the activity be collected while a delayed message is still
             * queued.
             */
            val activity: WeakReference<SplashActivity>

            init {
                this.activity = WeakReference(splashActivity)
            }

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when(msg.what){
                    MAIN -> {
                        // If the activity has already been collected, get() returns null and the
                        // message does nothing.
                        val activity = activity.get()
                        activity?.startMain()
                    }
                    SPLASH-> {
                        val activity = activity.get()
                        activity?.splash()
                    }
                }
            }
        }
    }

    /**
     * Created during construction with no Looper argument, so it is bound to the main thread that
     * builds the activity.
     */
    private var splashHandler: Handler = WithoutLeakHandler(this)

    override fun initView(savedInstanceState: Bundle?) {
        splashHandler.sendEmptyMessage(SPLASH)
    }

    override fun initEvent() {
        tvHome.setOnClickListener {
            SPUtils.put(BaseConstant.CacheKey.FIRST_START,false)
            // Drops the delayed MAIN queued by splash(); otherwise the next screen would be
            // started a second time when that timer fired.
            splashHandler.removeMessages(MAIN)
            splashHandler.sendEmptyMessage(MAIN)
        }
    }

    private fun startMain(){
        // Any non-empty token goes to MainActivity; a null or empty one goes to LoginActivity.
        if (CommonUtil.isNoEmpty(UserUtil.token())){
            startIntent(MainActivity::class.java)
        }else{
            startIntent(LoginActivity::class.java)
        }

    }

    private val splashTime = 1500L
    private fun splash(){
        ivSplash.visibility = View.VISIBLE
        // With splashTime at 1500, startMain runs about 1.5 seconds after the image appears,
        // unless tvHome is tapped first.
        splashHandler.sendEmptyMessageDelayed(MAIN,splashTime)
    }

    private fun advertising(advertising: String){

        // For example, "a.jpg,b.jpg" gives two banner pages, and a value with no comma gives one
        // page.
        val list = advertising.split(",")

        banner.setBannerAnimation(Transformer.DepthPage)
        banner.setBannerStyle(1)
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(list)
        banner.start()
        cvBanner.visibility = View.VISIBLE
    }

    fun navigationPageError() {
        splashHandler.sendEmptyMessage(MAIN)
    }

    fun navigationPage(data: String?, type: Int) {
        // Only data that CommonUtil.isNoEmpty accepts is shown as a banner. Otherwise the screen
        // moves straight on to MAIN.
        if (CommonUtil.isNoEmpty(data)){
            advertising(data!!)
        }else{
            splashHandler.sendEmptyMessage(MAIN)
        }
    }

    private fun intentActivity() {
    }

    override fun onDestroy() {
        // A screen left before its time opens nothing later.
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
