/*
 * Shows the IM conversation list inside a TUIKit ConversationLayout, with its own title bar hidden
 * and an empty-state view set up. initData collects the peer of every TIMManager conversation and
 * passes the list to the presenter. A row click opens a chat through ImUtil, and the menu can pin
 * or delete a conversation. Delete is routed to the presenter's showDel rather than acted on
 * directly, and delMess is the public method that removes the row.
 */
package com.zenbeno.job.mvp.view.mess

import android.view.View
import android.widget.TextView

import com.sylario.frame.base.fragment.BaseMvpFragment
import com.sylario.frame.widget.loadlayout.LoadLayout
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.mess.MessFragmentPresenter
import com.zenbeno.job.util.ImUtil
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo

class MessFragment : BaseMvpFragment<MessFragmentPresenter>() {
    override fun initPresenter(): Class<MessFragmentPresenter> {
        return MessFragmentPresenter::class.java
    }

    override fun initData() {
        // Each conversation's peer becomes one entry in the list sent to updateImData. The order
        // follows the SDK's conversation list.
        val conversationList = TIMManager.getInstance().conversationList
        val list = mutableListOf<String>()
        conversationList.forEach {
            list.add(it.peer)
        }
        mvpPresenter.updateImData(list)

    }

    override fun initEvent() {
        requireView().findViewById<TextView>(R.id.tvRead).setOnClickListener {
            mvpPresenter.showAllRead()
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_mess
    }


    override fun initView() {
        // initDefault has to run before the title bar is read and before ImUtil customises the
        // layout.
        requireView().findViewById<ConversationLayout>(R.id.messLayout).initDefault()
        val titleBar = requireView().findViewById<ConversationLayout>(R.id.messLayout).titleBar
        titleBar.visibility = View.GONE
        requireView().findViewById<LoadLayout>(R.id.loadLayout).setNoDataView("还没有任何消息哦~", R.drawable.img_news)
        ImUtil.customizeConversation(requireView().findViewById(R.id.messLayout))
        requireView().findViewById<ConversationLayout>(R.id.messLayout).conversationList.setOnItemClickListener(object : ConversationListLayout.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, messageInfo: ConversationInfo) {
                // Passes the conversation id and title to ImUtil.sendMess. Assumes the fragment is
                // attached, because it uses activity!!.
                ImUtil.sendMess(activity!!, messageInfo.id, messageInfo.title)
            }
        })
        requireView().findViewById<ConversationLayout>(R.id.messLayout).setOnMenuListener(object : ConversationLayout.OnMenuListener {
            override fun top(position: Int) {
                // Pins the conversation at the tapped position, taken from the list adapter.
                requireView().findViewById<ConversationLayout>(R.id.messLayout).setConversationTop(position, requireView().findViewById<ConversationLayout>(R.id.messLayout).conversationList.adapter.getItem(position))
            }

            override fun delMess(position: Int) {
                val adapter = requireView().findViewById<ConversationLayout>(R.id.messLayout).conversationList.adapter
                val item = adapter.getItem(position)
                // Hands the position and the conversation to the presenter instead of deleting
                // right away.
                mvpPresenter.showDel(position, item)
            }
        })
    }

    /**
     * Removes the conversation at the given position from the layout.
     */
    fun delMess(position: Int, conversation: ConversationInfo) {
        requireView().findViewById<ConversationLayout>(R.id.messLayout).deleteConversation(position, conversation)
    }
}
