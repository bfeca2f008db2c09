/*
 * Backs the message list fragment with two confirmation popups and direct calls into the IM SDK
 * rather than MessModel. Clearing a chat deletes the C2C conversation and its local messages, then
 * tells the fragment which position to remove. Marking all as read walks every conversation held
 * by TIMManager. updateImData asks the SDK for user profiles and only logs the outcome. The popups
 * are inflated from the fragment's activity, so each dialog method needs the fragment attached,
 * and each call replaces the stored popup reference.
 */
package com.zenbeno.job.mvp.presenter.mess

import android.view.View
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.mvp.model.MessModel
import com.zenbeno.job.mvp.view.mess.MessFragment
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.logd
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo

class MessFragmentPresenter : BasePresenter<MessFragment, MessModel>() {
    /**
     * Confirmation popup for clearing one chat. Its listeners dismiss it through this field.
     */
    private var delDiaLog: BasePopupWindow? = null
    /**
     * Confirmation popup for marking every conversation as read.
     */
    private var readAllDiaLog: BasePopupWindow? = null
    override fun initModel(): Class<MessModel> {
        return MessModel::class.java
    }

    /**
     * position and conversation are passed unchanged to the fragment's delMess so it can drop the
     * row. Only conversation.id is used for the SDK call.
     */
    fun showDel(position: Int, conversation: ConversationInfo) {
        val contentView = View.inflate(view!!.activity!!, R.layout.dialog_cancel_ok, null)
        delDiaLog = BasePopupWindow(
            view!!.activity!!,
            contentView
        )
        if (delDiaLog != null) {
            val tvNo: TextView? =
                delDiaLog!!.getView(com.tencent.qcloud.tim.uikit.R.id.tvCancel) as TextView?
            tvNo?.setOnClickListener { delDiaLog?.dismiss() }
        }
        if (delDiaLog != null) {
            val tvOk: TextView? =
                delDiaLog!!.getView(com.tencent.qcloud.tim.uikit.R.id.tvSure) as TextView?
            tvOk?.setOnClickListener {
                // The deletion is always made with the C2C conversation type. The fragment is
                // updated right after the call, not from any result the call reports.
                TIMManager.getInstance()
                    .deleteConversationAndLocalMsgs(TIMConversationType.C2C, conversation.id)
                view?.delMess(position, conversation)
                delDiaLog?.dismiss()
            }
        }
        if (delDiaLog != null) {
            val tvMessage: TextView? =
                delDiaLog!!.getView(com.tencent.qcloud.tim.uikit.R.id.tvContent) as TextView?
            tvMessage?.text = "确认清空TA的聊天记录吗?"
        }
        delDiaLog?.showAtLocation(view!!.loadLayout)
    }

    /**
     * Requests profiles for the given identifiers. The returned list is not stored or forwarded,
     * so both callbacks only log success or failure.
     */
    fun updateImData(identifiers: List<String>) {

        TIMFriendshipManager.getInstance()
            .getUsersProfile(
                identifiers,
                true,
                object : TIMValueCallBack<List<TIMUserProfile>> {
                    override fun onError(code: Int, desc: String?) {
                        logd("updateImData-更新失败")

                    }

                    /**
                     * 查询用户信息成功
                     */
                    override fun onSuccess(list: List<TIMUserProfile>?) {
                        logd("updateImData-更新成功")
                    }
                })
    }

    /**
     * Confirming runs setAllRead before closing the popup; cancelling only closes it.
     */
    fun showAllRead() {
        val contentView = View.inflate(view!!.activity!!, R.layout.dialog_cancel_ok, null)
        readAllDiaLog = BasePopupWindow(
            view!!.activity!!,
            contentView
        )
        if (readAllDiaLog != null) {
            val tvNo: TextView? =
                readAllDiaLog!!.getView(com.tencent.qcloud.tim.uikit.R.id.tvCancel) as TextView?
            tvNo?.setOnClickListener { readAllDiaLog?.dismiss() }
        }
        if (readAllDiaLog != null) {
            val tvOk: TextView? =
                readAllDiaLog!!.getView(com.tencent.qcloud.tim.uikit.R.id.tvSure) as TextView?
            tvOk?.setOnClickListener {
                setAllRead()
                readAllDiaLog?.dismiss()

            }
        }
        if (readAllDiaLog != null) {
            val tvMessage: TextView? =
                readAllDiaLog!!.getView(com.tencent.qcloud.tim.uikit.R.id.tvContent) as TextView?
            tvMessage?.text = "确认全部设为已读?"
        }
        readAllDiaLog?.showAtLocation(view!!.loadLayout)
    }

    private fun setAllRead() {

        val conversationList = TIMManager.getInstance()
            .conversationList
        // The toast appears only when there are no conversations at all. When conversations exist,
        // each one is still marked, whether or not it has unread messages.
        if (CollectionUtil.isEmpty(conversationList)) {
            showToast("暂无未读消息")
        } else {
            // Each conversation is marked read up to its last message. The empty callbacks mean
            // failures are not reported and no list refresh is triggered from here.
            for (conversation in conversationList) {
                //将这个会话的所有消息标记为已读
                conversation.setReadMessage(
                    conversation.lastMsg,
                    object : TIMCallBack {
                        override fun onError(
                            p0: Int,
                            p1: String?
                        ) {
                        }

                        override fun onSuccess() {
                        }
                    })
            }
        }

    }
}
