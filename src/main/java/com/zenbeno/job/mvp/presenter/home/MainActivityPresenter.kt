/*
 * Runs the main tabbed screen. It supplies the five tab titles and their matching fragments, and
 * preloads a splash image URL from the server. It also turns incoming IM messages into status-bar
 * notifications and in-app dialogs. onCreate sets up a double-press back handler, registers the
 * message listener (onDestroy removes it again) and clears other activities from the stack. A
 * message from anyone but the current user goes to imMess, which posts a notification only while
 * the app is in the background; text from the system sender is also parsed as JSON and shown
 * through pushDia.
 */
package com.zenbeno.job.mvp.presenter.home

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sylario.frame.base.activity.BaseActivity
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.ActivityStackManager
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.DateUtils
import com.sylario.frame.util.SPUtils
import com.sylario.frame.widget.view.BasePopupWindow
import com.flyco.tablayout.listener.CustomTabEntity
import com.google.gson.Gson
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.MainActivity
import com.zenbeno.job.MyApp
import com.zenbeno.job.R
import com.zenbeno.job.bean.SendJobBean
import com.zenbeno.job.bean.StartUrlBean
import com.zenbeno.job.bean.TabEntity
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.find.FindFragment
import com.zenbeno.job.mvp.view.home.HomeFragment
import com.zenbeno.job.mvp.view.home.InInterviewActivity
import com.zenbeno.job.mvp.view.home.JobDetailActivity
import com.zenbeno.job.mvp.view.mess.ChatActivity
import com.zenbeno.job.mvp.view.mess.MessFragment
import com.zenbeno.job.mvp.view.person.ChangeCardActivity
import com.zenbeno.job.mvp.view.person.MyCompanyActivity
import com.zenbeno.job.mvp.view.person.MyFellowActivity
import com.zenbeno.job.mvp.view.person.MyWalletActivity
import com.zenbeno.job.mvp.view.person.PersonFragment
import com.zenbeno.job.mvp.view.record.RecordFragment
import com.zenbeno.job.service.VideoConstents
import com.zenbeno.job.util.ImUtil
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.zenbeno.learnbai.net.NetObserver
import com.veldalix.app.utils.UserUtil
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMTextElem
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class MainActivityPresenter : BasePresenter<MainActivity, HomeModel>() {

    override fun initModel(): Class<HomeModel> = HomeModel::class.java
    private val TAG = "MainActivityPresenter"

    /**
     * Index-aligned with fList and used by getTabList, so the order of titles must match the order
     * of fragments.
     */
    val title by lazy { arrayOf("首页", "发现", "记录", "消息", "我的") }
    /**
     * Lazy, so each fragment is created once per presenter, on first access.
     */
    val fList by lazy { arrayListOf<Fragment>(HomeFragment(), FindFragment(), RecordFragment(), MessFragment(), PersonFragment()) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEvent()
        ImUtil.addMessageListener(messListener)
        // Runs after the listener is registered, leaving this activity as the only one kept on the
        // stack.
        ActivityStackManager.getInstance().exitAllActivityExceptCurrent(MainActivity::class.java)
    }


    /**
     * Needs a live view when called because of view!!. The callback drops the result if the view
     * has gone since. The preload uses the application context, so it does not depend on this
     * activity. A missing URL stores an empty string, which replaces any cached splash value.
     */
    fun startUrl() {
        model.startUrl(emptyMap(), view!!.getLifeSubject(), object : NetObserver<StartUrlBean>(false) {
            override fun onNext(code: Int, message: String?, bean: StartUrlBean) {
                if (view == null) return
                if (CommonUtil.isNoEmpty(bean.data?.rolling_url))
                    Glide.with(MyApp.instance()).load(bean.data!!.rolling_url).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).preload()

                SPUtils.put(BaseConstant.CacheKey.SPLASH, bean.data?.rolling_url?.formatStr() ?: "")
            }
        })
    }

    /**
     * Builds one tab entry per title, using the same launcher icon for both the selected and
     * unselected states.
     */
    fun getTabList() = java.util.ArrayList<CustomTabEntity>().apply {
        title.forEach { s ->
            add(TabEntity(s, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round))
        }
    }

    /**
     * Serves as both the notification id and the PendingIntent request code, and is bumped after
     * each post so that notifications stack instead of replacing each other.
     */
    private var countId = 10000
    /**
     * Handles only batches that arrive while a view exists. For each message only element 0 is
     * inspected.
     */
    private val messListener =
        TIMMessageListener { msgs ->
            logd("TIMMessageListener", "收到IM新消息")
            view?.let {
                msgs.forEach {
                    // A custom element's bytes are read as JSON into SendJobBean, and a
                    // video-switch type removes that message.
                    if (it.getElement(0).type == TIMElemType.Custom) {
                        val data = (it.getElement(0) as TIMCustomElem).data
                        val bean = Gson().fromJson(String(data), SendJobBean::class.java)
                        if (bean.type == VideoConstents.ONE_TO_ONE_VIDEO_SWITCH)
                            it.remove()
                    }
                    var content = ""
                    // Skips messages with a blank sender or sent by the current user. For example,
                    // if UserUtil.id() is 42, sender "42" is ignored.
                    if (CommonUtil.isNoEmpty(it.sender) && it.sender != UserUtil.id().toString()) {
                        if (it.sender == BaseConstant.WeChatPay.SYSTEM_USER_ID) {
                            if (it.getElement(0).type == TIMElemType.Text) {
                                val textElem = it.getElement(0) as TIMTextElem
                                logd(TAG, "收到自定义消息json: ${textElem.text}")
                                // The system payload both opens a dialog and becomes the
                                // notification text; for other senders the content stays empty.
                                val bean = Gson().fromJson(textElem.text, SendJobBean::class.java)
                                pushDia(bean.type, bean.id, bean.state, bean.str.formatStr(), bean.position_id)
                                content = bean.str.formatStr()
                            }
                        }
                        imMess(it.senderNickname.formatStr(), it.elementCount, it.sender, content)
                    }
                }
            }
            false
        }


    /**
     * Posts a notification that opens ChatActivity for userId, after three early returns. The
     * first returns when the app is in the foreground. The do-not-disturb window returns next, and
     * then user senders silenced by chatPush() == 2.
     */
    fun imMess(nickName: String, count: Int, userId: String, systemContent: String) {
        logd("IM通知栏:userId:$userId --- count:$count --- nickName:$nickName")
        view?.let {
            // A notification is only useful when the user is not looking at the app, so it returns
            // while the app is in the foreground.
            if (!CommonUtil.isApplicationBroughtToBackground(it)) return
            // When chatPushDate() is 1 (do not disturb), nothing is posted inside the 22:00–08:00
            // window, which spans midnight.
            if (UserUtil.chatPushDate() == 1 && DateUtils.isCurrentInTimeScope(22, 0, 8, 0)) return
            // When chatPush() is 2, messages from users are silenced, but sender "1" still
            // notifies.
            if (userId != BaseConstant.WeChatPay.SYSTEM_USER_ID && UserUtil.chatPush() == 2) return
            val manager = it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Created on every call. Android treats creating an existing channel id as a
                // no-op, and the id must match setChannelId below.
                val channel = NotificationChannel("com.zenbeno.job", "zhitong", NotificationManager.IMPORTANCE_LOW)
                manager.createNotificationChannel(channel)
            }
            val info = ChatInfo()
            info.chatName = nickName
            info.id = userId
            info.isTopChat = true
            val chatIntent = Intent(it, ChatActivity::class.java)
            chatIntent.putExtra("id", userId)
            chatIntent.putExtra("chatName", nickName)
            // A unique action keeps each Intent distinct under Intent.filterEquals, so earlier
            // notifications keep their own target chat.
            chatIntent.action = System.currentTimeMillis().toString()
            // Uses the current counter value as the request code, so it matches the notify id used
            // below.
            val pendingIntent = PendingIntent.getActivities(it, countId, arrayOf(chatIntent), PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // A user sender shows a message count built from elementCount. The system sender shows
            // the parsed payload text.
            val notification = NotificationCompat.Builder(it, "com.zenbeno.job")
                .setContentTitle(nickName)
                .setContentText(if (userId != BaseConstant.WeChatPay.SYSTEM_USER_ID) "发送了${count}条信息" else systemContent)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.logo)
                .setOngoing(false)
                .setChannelId("com.zenbeno.job")
                .build()
            // Uses the counter value before incrementing it. For example, the first post uses
            // 10000 and the next uses 10001.
            manager.notify(countId++, notification)
        }
    }

    /**
     * Needs a live view because of view!!. The type picks the confirm label and the target screen.
     * Any other type keeps the layout's default button, which has no click listener. For example,
     * type 21 opens JobDetailActivity with positionId, not id. Types 22 and 27 both open
     * MyWalletActivity with different labels.
     */
    fun pushDia(type: Int, id: Int = 0, state: Int = 0, title: String, positionId: Int) {
        logd(TAG, "type:$type id:$id state:$state title:$title")
        val popup = BasePopupWindow(view!!, View.inflate(view!!, R.layout.dialog_cancel_ok, null))
        when (type) {
            20 -> {
                // When id is 0, type 20 offers no interview room, and the button only dismisses
                // the popup.
                popup.getView<TextView>(R.id.tvSure)?.text = if (id != 0) "进入面试间" else "知道了"
                popup.getView<TextView>(R.id.tvSure)?.setOnClickListener {
                    if (id != 0)
                        view?.let { v -> v.startIntent(InInterviewActivity::class.java, false, "id" to id) }
                    popup.dismiss()
                }
            }
            21 -> {
                popup.getView<TextView>(R.id.tvSure)?.text = "查看"
                popup.getView<TextView>(R.id.tvSure)?.setOnClickListener {
                    view?.let { v -> v.startIntent(JobDetailActivity::class.java, false, "id" to positionId) }
                    popup.dismiss()
                }
            }
            22 -> {
                popup.getView<TextView>(R.id.tvSure)?.text = "查看"
                popup.getView<TextView>(R.id.tvSure)?.setOnClickListener {
                    view?.let { v -> v.startIntent(MyWalletActivity::class.java) }
                    popup.dismiss()
                }
            }
            23 -> {
                popup.getView<TextView>(R.id.tvSure)?.text = "查看"
                popup.getView<TextView>(R.id.tvSure)?.setOnClickListener {
                    view?.let { v -> v.startIntent(MyFellowActivity::class.java) }
                    popup.dismiss()
                }
            }
            24 -> {
                popup.getView<TextView>(R.id.tvSure)?.text = "查看"
                popup.getView<TextView>(R.id.tvSure)?.setOnClickListener {
                    view?.let { v -> v.startIntent(MyCompanyActivity::class.java) }
                    popup.dismiss()
                }
            }
            25, 26 -> {
                popup.getView<TextView>(R.id.tvSure)?.text = "认证"
                popup.getView<TextView>(R.id.tvSure)?.setOnClickListener {
                    view?.let { v -> v.startIntent(ChangeCardActivity::class.java) }
                    popup.dismiss()
                }
            }
            27 -> {
                popup.getView<TextView>(R.id.tvSure)?.text = "充值"
                popup.getView<TextView>(R.id.tvSure)?.setOnClickListener {
                    view?.let { v -> v.startIntent(MyWalletActivity::class.java) }
                    popup.dismiss()
                }
            }
        }
        // Cancel only dismisses the popup, whatever the type.
        popup.getView<TextView>(R.id.tvCancel)?.setOnClickListener {
            popup.dismiss()
        }
        (ActivityStackManager.getInstance().currentActivity() as? BaseActivity)?.apply { popup.showAtLocation(getLoadLayout()) }
        // Set after the popup is shown and applies to every type, including unmatched ones.
        popup.getView<TextView>(R.id.tvContent)?.text = title.formatStr()
    }

    /**
     * Time of the last back press, in milliseconds. It starts at 0, so the first press always
     * shows the toast.
     */
    private var mExitTime: Long = 0
    private fun initEvent() {
        view?.setOnKeyListener(object : BaseActivity.OnKeyClickListener {
            override fun clickBack() {
                val curTime = System.currentTimeMillis()
                // For example, a press at t=0 stores 0, a second press at 1500 finishes the
                // activity, and one at 2500 would instead store 2500 and show the toast again.
                if (curTime - mExitTime <= 2000) {
                    view?.finish()
                } else {
                    mExitTime = curTime
                    showToast("再按一次退出程序")
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the listener no longer calls into a destroyed
        // view.
        ImUtil.removeMessageListener(messListener)
    }


}
