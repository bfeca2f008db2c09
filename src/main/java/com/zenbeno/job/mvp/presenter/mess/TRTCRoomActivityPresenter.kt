/*
 * Runs the interview-room call screen: it fetches the next queued job seeker, asks the server to
 * place the call, and exchanges Tencent IM custom messages (a SendJobBean serialized to JSON
 * inside a TIMCustomElem) to signal invitations, declines, cancels, ends and voice/video switches.
 * Server requests go through MessModel with the view's lifeSubject and NetObserver callbacks, and
 * their results drive TRTCRoomActivity through initNext, nextOne, isVoice and finish. After a
 * call, hangUpDialog shows the cost and a five-second countdown; the chosen outcome flows through
 * inviteState or the timer into roomUsersOff, which either moves to the next seeker or ends the
 * room. The IM listener is added in onCreate and removed in onDestroy, which also cancels the
 * countdown.
 */
package com.zenbeno.job.mvp.presenter.mess

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CountDownTimerUtils
import com.sylario.frame.util.DateUtils
import com.sylario.frame.widget.view.BasePopupWindow
import com.google.gson.Gson
import com.zenbeno.job.R
import com.zenbeno.job.bean.ConsumeNumberBean
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.ReportWritingBean
import com.zenbeno.job.bean.SendJobBean
import com.zenbeno.job.bean.UserCallBean
import com.zenbeno.job.bean.event.LoadMsgEvent
import com.zenbeno.job.mvp.model.MessModel
import com.zenbeno.job.mvp.view.mess.ReportActivity
import com.zenbeno.job.mvp.view.mess.TRTCRoomActivity
import com.zenbeno.job.service.VideoConstents
import com.zenbeno.job.service.VideoConstents.AUDIO_CALL_MESSAGE_CANCEL_DESC
import com.zenbeno.job.service.VideoConstents.AUDIO_CALL_MESSAGE_DECLINE_DESC
import com.zenbeno.job.service.VideoConstents.AUDIO_CALL_MESSAGE_FINISH_DESC
import com.zenbeno.job.service.VideoConstents.AUDIO_CALL_MESSAGE_NO_DESC
import com.zenbeno.job.service.VideoConstents.ONE_TO_ONE_VIDEO_CALL
import com.zenbeno.job.service.VideoConstents.ONE_TO_ONE_VIDEO_INTERVIEW_CALL
import com.zenbeno.job.service.VideoConstents.ONE_TO_ONE_VIDEO_SWITCH
import com.zenbeno.job.util.ImUtil
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntentResult
import com.zenbeno.job.widget.DateView
import com.zenbeno.job.widget.OnDateItemClickListener
import com.zenbeno.learnbai.net.NetObserver
import com.veldalix.app.utils.UserUtil
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMValueCallBack
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Presenter bound to TRTCRoomActivity as its view and MessModel as its model; every method
 * dereferences view with !! and so expects to run only while the activity is attached.
 */
class TRTCRoomActivityPresenter : BasePresenter<TRTCRoomActivity, MessModel>() {
    override fun initModel(): Class<MessModel> {
        return MessModel::class.java
    }

    /**
     * Prefix used by every logd call in this presenter.
     */
    private val TAG = "TRTCRoomActivity-"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers messListener so that custom call-control messages from the peer reach this
        // presenter; onDestroy removes this same instance.
        ImUtil.addMessageListener(messListener)
    }

    /**
     * 根据房间id获取排队的求职者
     */
    fun roomById(room_id: Int) {
        model.roomById(mapOf("room_id" to room_id.toString()), view!!.lifeSubject, object : NetObserver<InterviewBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: InterviewBean) {
                // Null data and an empty line_up both end the activity after a toast; otherwise
                // only the head of the queue, line_up[0], is handed to initNext.
                if (bean.data == null || bean.data.line_up.isNullOrEmpty()) {
                    showToast("队列中暂无求职者")
                    view?.finish()
                } else {
                    view?.initNext(bean.data.line_up[0])
                }
            }

            // A network failure also closes the room, so the screen never stays open without a
            // candidate.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                showToast("请求队列失败,网络异常")
                view?.finish()
            }
        })
    }

    /**
     * 点击拨打
     */
    fun callUser(
        room_id: Int,
        user_id: String,
        intoType: Int,
        callTime: Long,
        roomId: Int,
        positionName: String,
        positionId: String,
        isVoice: Boolean
    ) {
        // Asks the server whether user_id can be called now.
        model.callUser(mapOf("room_id" to room_id.toString(), "user_id" to user_id), view!!.lifeSubject, object : NetObserver<UserCallBean>() {
            override fun onNext(code: Int, message: String?, bean: UserCallBean) {
                // When free, the call invitation goes out with intoType used both as the message
                // type and as fromChat; when busy, roomById reloads the queue, so this repeats
                // until someone is free or the queue is empty.
                if (bean.isData) {
                    sendDeclineMsg(user_id, intoType, callTime, roomId, positionName, positionId, isVoice, intoType)
                } else {
                    showToast("对方占线,为您查询下一个面试者")
                    roomById(room_id)
                }
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.finish()
            }
        })
    }

    /**
     * 消费抖币
     */
    fun consumeNumber(room_id: Int, user_id: String, positionId: String) {
        // Fetches the coin cost of the finished call and opens the hang-up dialog with it;
        // positionId must be an integer string because it is converted with toInt.
        model.consumeNumber(mapOf("room_id" to room_id.toString(), "user_id" to user_id), view!!.lifeSubject, object : NetObserver<ConsumeNumberBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: ConsumeNumberBean) {
                hangUpDialog(bean.data.consume, user_id, positionId.toInt(), room_id)
            }
        })
    }

    /**
     * Shared by hangUpDialog, report and stop; each call replaces it, and the countdown's finish
     * handler dismisses whichever dialog it holds at that moment.
     */
    private var reportDiaLog: BasePopupWindow? = null

    /**
     * 挂断弹框
     */
    fun hangUpDialog(count: Int, userId: String, positionId: Int, roomId: Int) {
        val dialogView = View.inflate(view!!, R.layout.dialog_hang_up_cancel_ok, null)
        reportDiaLog = BasePopupWindow(view!!, dialogView)
        // Minutes are rounded up from view.callTime in blocks of 60: (61 + 59) / 60 = 2 and (60 +
        // 59) / 60 = 1, so any started block counts as a whole minute.
        reportDiaLog?.getView<TextView>(R.id.tvTitle)?.text = Html.fromHtml("本次消耗抖才币：<font color=#ffff3b42 >${count}</font>个，\n耗时${(view!!.callTime + 59) / 60}分钟")
        // The entry button opens the date picker with state "6"; cancelling downTime here keeps
        // the timer's own roomUsersOff from firing as well.
        reportDiaLog?.getView<TextView>(R.id.tvEntry)?.setOnClickListener {//入职
            selJobTime(roomId, userId.toInt(), "6", positionId.toString())
            downTime?.cancel()
            reportDiaLog?.dismiss()
        }
        // tvWaitTime must be assigned before openTime starts, because the tick handler writes into
        // it.
        tvWaitTime = reportDiaLog?.getView<TextView>(R.id.tvWaitTime)
        openTime(roomId, userId)
        // The wait button records state "3" and tvOut records "4"; both stop the countdown before
        // dismissing so only one outcome is sent.
        reportDiaLog?.getView<RelativeLayout>(R.id.cvWait)?.setOnClickListener {
            inviteState(roomId, userId.toInt(), "3", positionId.toString())
            downTime?.cancel()
            reportDiaLog?.dismiss()
        }
        reportDiaLog?.getView<TextView>(R.id.tvOut)?.setOnClickListener {
            inviteState(roomId, userId.toInt(), "4", positionId.toString())
            downTime?.cancel()
            reportDiaLog?.dismiss()
        }
        reportDiaLog?.showAtLocation(view!!.loadLayout)
    }




    /**
     * Confirming opens ReportActivity for a result with request code 100, passing type 2, the room
     * id and the user id under "id".
     */
    fun report(roomId: Int, userId: String) {
        val dialogView = View.inflate(view!!, R.layout.dialog_cancel_ok, null)
        reportDiaLog = BasePopupWindow(view!!, dialogView)
        reportDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)?.setOnClickListener {
            reportDiaLog?.dismiss()
        }
        reportDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvSure)?.setOnClickListener {
            view?.startIntentResult(ReportActivity::class.java, 100, "type" to 2, "roomId" to roomId, "id" to userId)
            reportDiaLog?.dismiss()
        }
        reportDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvContent)?.text = "确定进行举报并关闭面试吗？"
        reportDiaLog?.showAtLocation(view!!.loadLayout)
    }

    fun stop(isStop: Boolean) {
        val dialogView = View.inflate(view!!, R.layout.dialog_cancel_ok, null)
        reportDiaLog = BasePopupWindow(view!!, dialogView)
        reportDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)?.setOnClickListener {
            reportDiaLog?.dismiss()
        }
        reportDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvSure)?.setOnClickListener {
            // The flag is inverted: confirming while paused (isStop true) calls view.stop(false),
            // which matches the prompt chosen below.
            view?.stop(!isStop)
            reportDiaLog?.dismiss()
        }
        reportDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvContent)?.text = if (isStop) "取消暂停接入下一个面试者吗？" else "确定暂停接入下一个面试者吗？"
        reportDiaLog?.showAtLocation(view!!.loadLayout)
    }

    /**
     * Live countdown of the hang-up dialog; cancelled by each button, by roomUsersOff and by
     * onDestroy.
     */
    private var downTime: CountDownTimerUtils? = null
    private var tvWaitTime: TextView? = null
    fun openTime(roomId: Int, userId: String) {
        // Runs for 5000 ms; if no button is pressed, the finish handler calls roomUsersOff
        // directly with "3" and state 1, skipping the inviteState request the wait button makes.
        downTime = CountDownTimerUtils.getCountDownTimer()
            .setMillisInFuture(5 * 1000).setFinishDelegate {
                roomUsersOff(roomId, "3", userId, 1)
                reportDiaLog?.dismiss()
            }.setTickDelegate {
                // Integer division truncates, so 4200 ms remaining shows as "4s".
                tvWaitTime?.text = (it / 1000).toString() + "s"
            }.start()
    }

    /**
     * 修改预约状态
     */
    fun roomUsersOff(room_id: Int, invite_state: String, userId: String, state: Int) {
        // Cancelling first keeps a pending timer finish from sending a second request for the same
        // user.
        downTime?.cancel()

        // type is always "1"; state alone decides the follow-up in onNext.
        model.roomUsersOff(
            mapOf(
                "room_id" to room_id.toString(),
                "user_id" to userId,
                "type" to "1",
                "state" to state.toString()
            ), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    // State 2 sends the hang-up IM message and closes the room; any other state
                    // moves on with invite_state parsed to Int, so it must be numeric (an entry
                    // passes "6" here even though the server received "2").
                    if (state == 2) {
                        view?.callingHangUpIM()
                        view?.finish()
                    } else {
                        view?.nextOne(invite_state.toInt(), userId)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            }
        )
    }

    /**
     * Attempt counter for roomUsersOn; once it reaches 10, further calls return immediately.
     */
    var openCount = 0
    /**
     * 开启排队
     */
    fun roomUsersOn(room_id: Int, userId: String, type: Int) {
        // Each failure issues another request and increments openCount, so errors give at most
        // about ten attempts; success sets the counter to 10, which also makes any later call a
        // no-op.
        if (openCount >= 10) return
        model.roomUsersOn(
            mapOf("room_id" to room_id.toString(), "user_id" to userId, "type" to type.toString()),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(false) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    openCount = 10
                }

                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    roomUsersOn(room_id, userId, type)
                    openCount++
                }
            })
    }

    /**
     * 暂停接入
     */
    fun suspendAccess(user_id: String, content: String) {
        model.suspendAccess(
            mapOf("user_id" to user_id, "content" to content),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {

                }
            })
    }

    fun reportWriting() {
        model.reportWriting(mapOf(), view!!.lifeSubject, object : NetObserver<ReportWritingBean>(false) {
            override fun onNext(code: Int, message: String?, bean: ReportWritingBean) {

            }
        })
    }

    /**
     * 续期扣费
     */
    fun renewalDeduction(room_id: Int, user_id: String) {
        model.renewalDeduction(
            mapOf("room_id" to room_id.toString(), "user_id" to user_id),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(false) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {

                }
            })
    }

    /**
     *
     * 发送对方拒绝接听、拨打没人接听等 消息
     * @param type [VideoConstents]里面的对方拒绝接听 已经自定以消息
     *
     */
    fun sendDeclineMsg(
        userId: String, type: Int, time: Long, roomId: Int,
        positionName: String, positionId: String, isVoice: Boolean, fromChat: Int, status: Int = 0
    ) {
        // Builds one custom element whose data is the JSON payload and whose desc is the bracketed
        // label.
        val message = TIMMessage()
        val elem = TIMCustomElem()
        // An unknown type gets an empty label, which becomes "[]" as the element description.
        val desc = when (type) {
            ONE_TO_ONE_VIDEO_CALL -> {
                "邀请通话"
            }
            ONE_TO_ONE_VIDEO_INTERVIEW_CALL -> {
                "面试间邀请通话"
            }
            AUDIO_CALL_MESSAGE_DECLINE_DESC -> {
                "拒绝通话"
            }
            AUDIO_CALL_MESSAGE_CANCEL_DESC -> {
                "取消通话"
            }
            AUDIO_CALL_MESSAGE_FINISH_DESC -> {
                "通话结束"
            }
            AUDIO_CALL_MESSAGE_NO_DESC -> {
                "通话未接听"
            }
            ONE_TO_ONE_VIDEO_SWITCH -> {
                "切换频道"
            }
            else -> {
                ""
            }
        }
        logd(TAG, "通话时长:" + DateUtils.getVideoTime(time) + "  " + time)
        // The payload carries the sender's identity from UserUtil, the current time and the call
        // length formatted by DateUtils.getVideoTime, plus room, position and voice flags.
        val callJson = Gson().toJson(
            SendJobBean(
                type,
                DateUtils.getVideoTime(time),
                desc,
                DateUtils.getCurTimeMills(),
                roomId,
                UserUtil.company_title().formatStr(),
                UserUtil.avatarUrl().formatStr(),
                UserUtil.nickname().formatStr(),
                positionName,
                positionId,
                isVoice,
                status,
                UserUtil.id().toString(),
                fromChat
            )
        )
        // 自定义消息
        elem.setData(callJson.toByteArray())
        // The label is wrapped in brackets, e.g. "[拒绝通话]" for a decline.
        elem.setDesc("[${desc}]")
        message.addElement(elem)
        logd(TAG, callJson)
        val conversation =
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId)

        when (type) {
            // Switch messages go through sendOnlineMessage, every other type through sendMessage;
            // the local view changes mode only after the switch message is sent successfully.
            ONE_TO_ONE_VIDEO_SWITCH -> conversation.sendOnlineMessage(
                message,
                object : TIMValueCallBack<TIMMessage> {
                    override fun onSuccess(msg: TIMMessage?) {
                        logd(TAG, "通话状态消息->SendMsg ok")
                        if (ONE_TO_ONE_VIDEO_SWITCH == type) {
                            view?.isVoice(isVoice)
                        }

                    }

                    override fun onError(code: Int, errMsg: String?) {
                        logd(TAG, "通话状态消息->SendMsg error")
                        if (ONE_TO_ONE_VIDEO_SWITCH == type) {
                            showToast("切换失败:" + (errMsg ?: ""))
                        }
                    }
                })

            else -> conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
                override fun onSuccess(msg: TIMMessage?) {
                    // Only cancel and finish messages post LoadMsgEvent, and the post is moved to
                    // the UI thread with runOnUiThread.
                    if (AUDIO_CALL_MESSAGE_CANCEL_DESC == type ||
                        AUDIO_CALL_MESSAGE_FINISH_DESC == type
                    ) {
                        view?.runOnUiThread {
                            EventBus.getDefault().post(LoadMsgEvent())
                        }
                    }
                    logd(TAG, "通话状态消息->SendMsg ok")
                }

                override fun onError(code: Int, errMsg: String?) {
                    logd(TAG, "通话状态消息->SendMsg error")
                    if (ONE_TO_ONE_VIDEO_SWITCH == type) {
                        showToast("切换失败:" + (errMsg ?: ""))
                    }
                    // A failed call invitation shows the error and asks the view for the next
                    // candidate with -1.
                    if (ONE_TO_ONE_VIDEO_CALL == type ||
                        ONE_TO_ONE_VIDEO_INTERVIEW_CALL == type
                    ) {
                        showToast("网络异常:" + errMsg)
                        view?.nextOne(-1)
                    }
                }
            })
        }
    }

    private var nextOneDiaLog: BasePopupWindow? = null
    /**
     * Any dialog still showing is dismissed first so a single next-candidate dialog is on screen;
     * its hang-up button calls view.callingHangUp.
     */
    fun nextOne() {//下一位
        if (nextOneDiaLog != null && nextOneDiaLog?.isShowing == true) {
            nextOneDiaLog?.dismiss()
        }
        val nextOneDia = View.inflate(view!!, R.layout.dialog_next_one, null)

        nextOneDia.findViewById<TextView>(R.id.tvHangUp).setOnClickListener {
            view?.callingHangUp()
        }
        this.nextOneDiaLog = BasePopupWindow(view!!, nextOneDia)
        nextOneDiaLog?.showAtLocation(view!!.loadLayout)
    }

    /**
     * Dismisses the next-candidate dialog if it is showing; otherwise does nothing.
     */
    fun dissNext() {
        if (nextOneDiaLog != null && nextOneDiaLog?.isShowing == true) {
            nextOneDiaLog?.dismiss()
        }
    }

    /**
     * 修改预约状态
     */
    fun inviteState(
        roomId: Int, user_id: Int, invite_state: String, position_id: String,
        arrival_date: String = ""
    ) {

        // "6" is sent to the server as "2", while the original value is passed on to roomUsersOff;
        // arrival_date stays empty unless selJobTime supplies it.
        model.inviteState(mapOf("user_id" to user_id.toString(),
                "invite_state" to if (invite_state == "6") "2" else invite_state,
                "position_id" to position_id, "arrival_date" to arrival_date),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    // State 1 makes roomUsersOff move to the next candidate instead of closing the
                    // room.
                    roomUsersOff(roomId, invite_state, user_id.toString(), 1)
                }
            })
    }

    /**
     * 上班时间选择器
     */
    fun selJobTime(roomId: Int, user_id: Int, invite_state: String, position_id: String) {
        // The picked date is formatted as "yyyy-MM-dd HH:mm" and sent with state "6"; cancelling
        // the picker sends nothing.
        DateView(view!!, view?.loadLayout!!, "选择入职时间", object : OnDateItemClickListener {
            override fun onSelected(date: Date) {
                inviteState(roomId,
                    user_id,
                    invite_state,
                    position_id,
                    DateUtils.milliseconds2String(
                        date.time,
                        SimpleDateFormat("yyyy-MM-dd HH:mm")
                    )
                )
            }

            override fun onCancel() {
            }
        }).showCityPicker()
    }

    /**
     * Handles custom call-control messages arriving from the peer while this room is open.
     */
    private val messListener: TIMMessageListener = object : TIMMessageListener {
        override fun onNewMessages(list: List<TIMMessage>?): Boolean {
            logd(TAG, "收到IM新消息")
            view?.run {
                list!!.forEach {
                    // Only the first element of each message is inspected, and only custom
                    // elements are parsed as SendJobBean JSON.
                    if (it.getElement(0).type == TIMElemType.Custom) {
                        val elemData = (it.getElement(0) as TIMCustomElem).data
                        logd(TAG, "收到自定义消息json: " + String(elemData))
                        val customJob =
                            Gson().fromJson(String(elemData), SendJobBean::class.java)
                        // A switch applies the peer's isVoice and removes that message; a decline
                        // shows a toast and asks the view for the next candidate with 10.
                        if (customJob.type == ONE_TO_ONE_VIDEO_SWITCH) {
                            //切换成功
                            view?.isVoice(customJob.isVoice)
                            it.remove()
                        } else if (customJob.type == AUDIO_CALL_MESSAGE_DECLINE_DESC) {
                            //拒绝拨打
                            showToast("对方拒绝接听")
                            view?.nextOne(10)
                        }
                    }
                }
            }
            // Returns false for every batch, whether or not a message was handled.
            return false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in onCreate and stops any running countdown so no handler
        // runs after the view is gone.
        ImUtil.removeMessageListener(messListener)
        downTime?.cancel()
    }

}
