// Stand-in for the Tencent IM UI kit (not served): the conversations screen: title bar and list; a long press offers pin and delete.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationLayout extends LinearLayout {
    private final TextView titleBar;
    private final ConversationListLayout list;
    private OnMenuListener menuListener;

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tim_conversation_layout, this);
        titleBar = findViewById(R.id.timTitle);
        list = findViewById(R.id.timConversationList);
    }

    public void initDefault() {
        ConversationManagerKit.getInstance().setAdapter(list.getAdapter());
        list.setOnItemLongClickListener((view, position, info) -> {
            if (menuListener == null) return;
            String[] items = {info.getConversation().isPinned() ? "取消置顶" : "置顶聊天", "删除聊天"};
            new AlertDialog.Builder(getContext()).setItems(items, (d, which) -> {
                if (which == 0) menuListener.top(position);
                else menuListener.delMess(position);
            }).show();
        });
        ConversationManagerKit.getInstance().loadConversation(null);
    }

    /**
     * A plain TextView in this stub, unlike the kit's title bar layout, which also holds left and
     * right button groups.
     */
    public TextView getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return list;
    }

    public void setOnMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    /** Toggles the pin of info's conversation. */
    public void setConversationTop(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().setConversationTop(info.getId(), !info.getConversation().isPinned());
    }

    public void deleteConversation(int position, ConversationInfo info) {
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, info.getId());
    }

    public interface OnMenuListener {
        void top(int position);

        void delMess(int position);
    }
}
