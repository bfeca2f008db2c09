// Stand-in for the Tencent IM UI kit (not served): the chat screen: title, messages of one conversation (read while open), input bar.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatLayout extends AbsChatLayout {
    private final TextView titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private final Runnable refresh = this::refresh;
    private TIMConversation conversation;
    private OnSendMsgStateListener sendState;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tim_chat_layout, this);
        titleBar = findViewById(R.id.timChatTitle);
        messageLayout = findViewById(R.id.timMessageLayout);
        inputLayout = findViewById(R.id.timInputLayout);
    }

    public void initDefault() {
        inputLayout.setChatLayout(this);
    }

    public void setChatInfo(ChatInfo info) {
        titleBar.setText(info.getChatName());
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, info.getId());
        TIMManager.getInstance().addRefreshListener(refresh);
        refresh();
        conversation.syncMessages(100, null);
    }

    private void refresh() {
        if (conversation == null) return;
        if (conversation.getUnreadMessageNum() > 0) conversation.setReadMessage(conversation.getLastMsg(), null);
        messageLayout.setMessages(conversation.getMessages());
    }

    /**
     * A plain TextView in this stub, unlike the kit's title bar layout, which also holds left and
     * right button groups.
     */
    public TextView getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    @Override
    public void sendMessage(MessageInfo info, boolean retry) {
        if (conversation == null || info == null) return;
        conversation.sendMessage(info.getTimMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
                if (sendState != null) sendState.OnError();
            }

            @Override
            public void onSuccess(TIMMessage message) {
                if (sendState != null) sendState.OnSucceed();
            }
        });
    }

    public void exitChat() {
        TIMManager.getInstance().removeRefreshListener(refresh);
        conversation = null;
    }

    public void setOnSendMsgState(OnSendMsgStateListener listener) {
        sendState = listener;
    }
}
