/*
 * Runs a one-to-one chat screen on the Tencent TIM UIKit chat layout, with ChatActivityPresenter
 * doing the network work. initView builds the ChatInfo from intent extras, asks the presenter for
 * blacklist and interview state, styles the message list and wires the input callbacks. Public
 * methods such as isBlack, isInterview, languageList, location and sendJob take results back and
 * update the view. The interview state controls sending: until it is true, a timer polls isSendMsg
 * and locks the text input once the count reaches 3. EventBus is registered in initView and
 * unregistered in onDestroy.
 */
package com.zenbeno.job.mvp.view.mess

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.CountDownTimerUtils
import com.google.gson.Gson
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.zenbeno.job.bean.SendJobBean
import com.zenbeno.job.bean.event.LoadMsgEvent
import com.zenbeno.job.mvp.presenter.mess.ChatActivityPresenter
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.zenbeno.job.util.startIntentResult
import com.veldalix.app.utils.UserUtil
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.CommonFragment
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil

import kotlinx.android.synthetic.main.activity_chat.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatActivity : BaseMvpActivity<ChatActivityPresenter>() {

    /**
     * Cached from isBlack() so that the more icon can pass the current blacklist state to
     * presenter.top.
     */
    private var isBlack = false
    /**
     * lat and lng stay 0.0 until location() sets them, so getUserResume sends 0.0 for both if it
     * runs first.
     */
    private var lat = .0
    private var lng = .0
    private val commonFragment by lazy { CommonFragment() }
    /**
     * A missing or non-ChatInfo "userInfo" extra gives an empty ChatInfo, so later code reads its
     * fields without null checks on the object.
     */
    private val mChatInfo by lazy { intent.getSerializableExtra("userInfo") as? ChatInfo ?: ChatInfo() }

    private val id by lazy { intent.getStringExtra("id") }
    private val chatName by lazy { intent.getStringExtra("chatName") }

    override fun initPresenter(): Class<ChatActivityPresenter> {
        return ChatActivityPresenter::class.java
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_chat
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // A non-empty "id" extra overrides the peer id and name in the ChatInfo and marks the chat
        // as pinned.
        if (CommonUtil.isNoEmpty(id)) {
            mChatInfo.id = id
            mChatInfo.chatName = formatStr(chatName)
            mChatInfo.isTopChat = true
        }

        // The system conversation skips the blacklist and interview queries; initEvent hides its
        // input through systemMess instead.
        if (mChatInfo.id != BaseConstant.WeChatPay.SYSTEM_USER_ID) {
            mvpPresenter.getBlackList(mChatInfo.id)

            if (CommonUtil.isNoEmpty(mChatInfo.id)) {
                mvpPresenter.interviewState(mChatInfo.id)
            }
        }

        chatLayout.initDefault()
        chatLayout.setChatInfo(mChatInfo)
        chatLayout.titleBar.visibility = View.GONE
        setTitle(formatStr(mChatInfo.chatName))

        val msgLayout = chatLayout.messageLayout
        msgLayout.setRightBubble(resources.getDrawable(R.drawable.shape_chat_blue_bg))
        msgLayout.setLeftBubble(resources.getDrawable(R.drawable.shape_chat_white_bg))
        msgLayout.setChatContextFontSize(13)
        msgLayout.setRightChatContentFontColor(Color.parseColor("#ffffff"))
        msgLayout.setLeftChatContentFontColor(Color.parseColor("#222222"))
        msgLayout.setAvatarRadius(50)
        msgLayout.setAvatarSize(intArrayOf(48, 48))
        msgLayout.setAvatar(R.drawable.touxiang)

        // File sending and video recording are turned off in the input bar.
        chatLayout.inputLayout.disableSendFileAction(true)
        chatLayout.inputLayout.disableVideoRecordAction(true)
        mvpPresenter.initCustomView(chatLayout.messageLayout)
        val msg = chatLayout.inputLayout
        // The more-input panel is replaced by commonFragment, whose phrase list is filled later by
        // languageList.
        chatLayout?.inputLayout?.replaceMoreInput(commonFragment)

        // Only a click with isSet true loads the phrase list; the result comes back through
        // languageList.
        msg.setComInputHandler(object : InputLayout.ComInputHandler {
            override fun onClick(isSet: Boolean) {
                if (isSet) {
                    mvpPresenter.languageList()
                }
            }
        })

        msgLayout.setOnItemClickListener(object : MessageLayout.OnItemClickListener {
            override fun onMessageLongClick(view: View?, position: Int, messageInfo: MessageInfo?) {
            }

            override fun onUserIconClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                // Avatar taps react only to messages from the peer, and never when the peer is the
                // system user.
                if (messageInfo?.fromUser == mChatInfo.id && BaseConstant.WeChatPay.SYSTEM_USER_ID != messageInfo?.fromUser) {
                    mvpPresenter.getUserResume(1, lat, lng)
                }
            }
        })

        // Passes a single-element list that holds the peer id.
        mvpPresenter.updateImData(arrayListOf(mChatInfo.id.toString()))
    }


    override fun onResume() {
        super.onResume()

        // Auth state and interview state are requested again on each resume, so the send lock
        // follows changes made on other screens.
        mvpPresenter.pushAuthState()
        if (CommonUtil.isNoEmpty(mChatInfo.id)) {
            mvpPresenter.interviewState(mChatInfo.id)
        }
    }

    override fun initData() {
    }

    override fun initEvent() {
        setRightImage(R.drawable.icon_more).setOnClickListener {
            mvpPresenter.top(mChatInfo.id, isBlack)
        }

        cvVideo.setOnClickListener {
            mvpPresenter.invited()
        }

        cvLocation.setOnClickListener {
            // Request code 100 is matched in onActivityResult, which sends the returned location.
            startIntentResult(LocationActivity::class.java, 100, "conversationId" to mChatInfo.id)
        }

        cvTransmit.setOnClickListener {
            mvpPresenter.getUserResume(2, lat, lng)
        }

        cvJob.setOnClickListener {
            mvpPresenter.fitPosition(1)
        }

        commonFragment.setItemClickListener(object : CommonFragment.ItemClickListener {
            override fun onSetClick() {
                startIntent(CommonActivity::class.java)
            }

            override fun onItemClick(content: String) {
                // isSend follows the interview state set by sendCode, so phrase taps are refused
                // while the peer has not been interviewed.
                if (isSend) {
                    val message = MessageInfoUtil.buildTextMessage(content)
                    chatLayout.sendMessage(message, false)
                    chatLayout?.inputLayout?.hideSoftInput()
                } else {
                    showToast("未面试者最多发送3条信息")
                }
            }
        })

        tvRepeal.setOnClickListener {
            mvpPresenter.deleteBlackList(mChatInfo.id)
        }

        // Runs after the more-icon listener is set, so systemMess can replace that listener with
        // an empty one.
        if (mChatInfo.id == BaseConstant.WeChatPay.SYSTEM_USER_ID) {
            systemMess()
        }

        chatLayout?.setOnSendMsgState(object : AbsChatLayout.OnSendMsgStateListener {
            override fun OnSucceed() {
                // After each successful send, the presenter is told the peer id.
                if (mvpPresenter != null) mvpPresenter.wxaSubMsg(mChatInfo.id)

            }

            override fun OnError() {
            }
        })
    }


    fun toUserId(): String {
        return mChatInfo.id
    }

    fun toUserName(): String {
        return formatStr(mChatInfo.chatName)
    }

    fun sendJob(jobBean: SendJobBean) {
        // The job bean is sent as JSON in a custom message with the label "职位".
        val message = MessageInfoUtil.buildCustomMessage(Gson().toJson(jobBean), "职位")
        chatLayout.sendMessage(message, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaves the chat, stops the polling timer and unregisters from EventBus; the timer must
        // be cancelled or its ticks keep reaching this activity.
        chatLayout.exitChat()

        downTime?.cancel()
        downTime = null
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadMsg(loadMsgEvent: LoadMsgEvent) {

    }

    /**
     * 语言
     */
    fun languageList(comList: MutableList<String>) {
        commonFragment.setCommonList(comList)
        chatLayout?.inputLayout?.showCustomInputMoreFragment()
    }


    /**
     * 已面试
     */
    fun isInterview(isInterview: Boolean) {
        // Voice input and the more panel are disabled while not interviewed.
        chatLayout?.inputLayout?.disableAudioInput(!isInterview)
        chatLayout?.inputLayout?.disableMoreInput(!isInterview)
        chatLayout?.inputLayout?.inputText?.hint = if (isInterview) "跟TA聊聊" else "未面试者最多发送3条信息"
        commonFragment.isSet(isInterview)

        sendCode(isInterview)
    }

    private var downTime: CountDownTimerUtils? = null
    private var isSend = true

    /**
     * Timer tick handler. When isSend is true it stops the timer and unlocks input. Otherwise it
     * reads the count that getList returns for the current user's id and locks the input at 3 or
     * more. This method never unlocks the input in that case; only sendCode(true) does.
     */
    fun isSendMsg() {
        if (chatLayout?.messageLayout == null)
            return
        if (isSend) {
            downTime?.cancel()
            isSend = true
            chatLayout?.inputLayout?.sendFace(isSend)
            chatLayout?.inputLayout?.inputText?.isEnabled = true
        } else {
            val conversation = chatLayout.messageLayout.getList(UserUtil.id().toString())
            // Example: with a count of 2 nothing changes and the next tick checks again; at 3 the
            // text is cleared and the field is disabled.
            if (conversation >= 3) {
                chatLayout?.inputLayout?.sendFace(isSend)
                logd("不能发送信息")
                chatLayout?.inputLayout?.inputText?.setText("")
                chatLayout?.inputLayout?.inputText?.isEnabled = false
            }
        }
    }

    /**
     * 根据是否已面试限制发送
     */
    fun sendCode(isInterview: Boolean) {
        logd("是否已面试:${isInterview}")

        // Interviewed: cancel any polling timer and make sure input is enabled.
        if (isInterview == true) {
            downTime?.cancel()
            isSend = true
            chatLayout?.inputLayout?.sendFace(isSend)
            chatLayout?.inputLayout?.inputText?.isEnabled = true
        } else {
            // Setting isSend to false first means the first tick goes into the counting branch of
            // isSendMsg.
            isSend = false
            // Long.MAX_VALUE means the timer never finishes on its own. It keeps polling isSendMsg
            // on every tick until sendCode(true) or onDestroy cancels it; one from before stops.
            downTime?.cancel()
            downTime = CountDownTimerUtils.getCountDownTimer()
                    .setMillisInFuture(Long.MAX_VALUE)
                    .setTickDelegate(object : CountDownTimerUtils.TickDelegate {
                        override fun onTick(millisUntilFinished: Long) {
                            // Ticks that arrive while the activity is finishing are ignored, so
                            // they do not touch views that are being torn down.
                            if (!isFinishing) {
                                isSendMsg()
                            }
                        }
                    }).start()
        }


    }

    /**
     * 是否是黑名单人员
     */
    fun isBlack(isBlack: Boolean) {
        // Blacklisted peers get the revoke bar in place of the title bar and the input, and the
        // revoke button calls deleteBlackList.
        this.isBlack = isBlack

        if (isBlack) {
            cvRepeal.visibility = View.VISIBLE
            cvTitle.visibility = View.GONE
            chatLayout?.inputLayout?.visibility = View.GONE
        } else {
            cvRepeal.visibility = View.GONE
            cvTitle.visibility = View.VISIBLE
            chatLayout?.inputLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * 系统消息
     */
    fun systemMess() {
        // Hides the revoke bar, the title bar and the input for the system conversation, and turns
        // the right icon into an image with a no-op listener.
        cvRepeal.visibility = View.GONE
        cvTitle.visibility = View.GONE
        chatLayout?.inputLayout?.visibility = View.GONE
        setRightImage(0).setOnClickListener {

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the request code and the presence of data are checked; the "json" extra is sent as
        // a custom message with the label "位置".
        if (requestCode == 100 && data != null) {
            val message = MessageInfoUtil.buildCustomMessage(data.getStringExtra("json"), "位置")
            chatLayout.sendMessage(message, false)
        }
    }


    /**
     * Stores the coordinates that the later getUserResume calls pass on.
     */
    fun location(latitude: Double, longitude: Double) {
        this.lat = latitude
        this.lng = longitude
    }
}
