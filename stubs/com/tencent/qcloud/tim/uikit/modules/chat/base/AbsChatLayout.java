// Stand-in for the Tencent IM UI kit (not served): base of the chat screen's layout.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class AbsChatLayout extends LinearLayout {
    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void sendMessage(MessageInfo info, boolean retry);

    public interface OnSendMsgStateListener {
        void OnSucceed();

        void OnError();
    }
}
