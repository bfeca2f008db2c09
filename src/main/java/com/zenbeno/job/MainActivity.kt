package com.zenbeno.job

import android.os.Bundle
import android.view.View

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.sylario.frame.base.port.OnVpListener
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.mvp.presenter.home.MainActivityPresenter
import com.zenbeno.job.mvp.view.mess.ReportActivity
import com.zenbeno.job.mvp.view.person.PersonFragment
import com.zenbeno.job.service.GtIntentService
import com.zenbeno.job.service.GtPushService
import com.zenbeno.job.trtc.ReportEvent
import com.zenbeno.job.util.ImUtil
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.igexin.sdk.PushManager
import com.veldalix.app.utils.UserUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit

import kotlinx.android.synthetic.main.activity_main.*

import me.majiajie.pagerbottomtabstrip.NavigationController

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMvpActivity<MainActivityPresenter>(), OnVpListener,
    ConversationManagerKit.MessageUnreadWatcher {

    private var bindAlias = false
    private var navigationController: NavigationController? = null

    override fun initPresenter(): Class<MainActivityPresenter> {
        return MainActivityPresenter::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so report events reach this activity only
        // while it exists.
        EventBus.getDefault().register(this)
        stateView.visibility = View.GONE
        viewPager.adapter =
            BaseFragmentPagerAdapter(supportFragmentManager, mvpPresenter.fList)
        // Keeps the four pages beside the current one alive, so all five tabs hold their fragments
        // instead of rebuilding them on each switch.
        viewPager.setOffscreenPageLimit(4)
        viewPager.isSmoothScroll(false)
        viewPager.addOnPageChangeListener(this)
        // Applies the tab selection and state view for the starting page, which does not come
        // through the page-change listener.
        onPageIndex(0)
    }

    override fun initData() {
        mvpPresenter.startUrl()
    }

    override fun initEvent() {
        tvHome.setOnClickListener { viewPager.setCurrentItem(0) }
        tvFind.setOnClickListener { viewPager.setCurrentItem(1) }
        tvRecord.setOnClickListener { viewPager.setCurrentItem(2) }
        // Checks the IM session before showing messages, as well as on every resume.
        tvMess.setOnClickListener {
            imLogin()
            viewPager.setCurrentItem(3)
        }
        tvMy.setOnClickListener { viewPager.setCurrentItem(4) }
    }

    override fun onPageIndex(position: Int) {

        stateView.visibility = if (position == 0 || position == 4) View.GONE else View.VISIBLE
        tvHome.isSelected = position == 0
        tvFind.isSelected = position == 1
        tvRecord.isSelected = position == 2
        tvMess.isSelected = position == 3
        tvMy.isSelected = position == 4

        // Assumes getFList() puts the person page at index 4; as? turns the refresh into a no-op
        // if that entry is another type.
        if (position == 4) {
            (mvpPresenter.fList[4] as? PersonFragment)?.update()
        }
    }

    override fun onResume() {
        super.onResume()

        imLogin()

        // Stays false until binding succeeds, so every resume retries it; once it succeeds this
        // activity does not bind again.
        if (!bindAlias) {
            bindAlias = PushManager.getInstance().bindAlias(
                this, UserUtil.userPhone(), System.currentTimeMillis().toString()
            )
        }

        logd("bindAlias:$bindAlias")


        //个推SDK初始化
        PushManager.getInstance().initialize(applicationContext, GtPushService::class.java)
        PushManager.getInstance()
            .registerPushIntentService(applicationContext, GtIntentService::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ConversationManagerKit.getInstance().removeUnreadWatcher(this)
    }

    override fun isToolbar(): Boolean {
        return false
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_main
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun report(reportEvent: ReportEvent) {
        startIntent(ReportActivity::class.java)
    }

    fun getCurrentIndex(): Int {
        // Returns -1 when the view pager is not available.
        return viewPager?.currentItem ?: -1
    }

    override fun updateUnread(count: Int) {
        logd("IM未读数量:$count")
        tvUnRead.setUnRead(count)
    }

    private fun imLogin() {
        val loginUser = TIMManager.getInstance().loginUser
        //已经登录
        if (CommonUtil.isNoEmpty(loginUser)) {
            // Reuses the session only when the logged-in IM user is this app user; any other user
            // falls through to a fresh login.
            if (TIMManager.getInstance().loginUser == UserUtil.id().toString()) {
                ConversationManagerKit.getInstance().addUnreadWatcher(this)
                return
            }
        }
        showToast("")

        ImUtil.login(UserUtil.id().toString(), UserUtil.user_sig(), object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                showToast("IM登录:  login failed. code: $code errmsg: $desc")
            }

            override fun onSuccess() {
                ConversationManagerKit.getInstance().loadConversation(null)
            }
        })
        // The watcher is added right away, whether or not the login callback has run yet.
        ConversationManagerKit.getInstance().addUnreadWatcher(this)
    }
}
