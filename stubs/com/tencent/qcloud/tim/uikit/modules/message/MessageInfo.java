// Stand-in for the Tencent IM UI kit (not served): a message as the kit shows it.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class MessageInfo {
    private final TIMMessage timMessage;

    public MessageInfo(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public String getFromUser() {
        return timMessage.getSender();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    /** The message as text: the text itself, or a bracketed summary of a location or custom message. */
    public String getExtra() {
        TIMElem e = timMessage == null ? null : timMessage.getElement(0);
        if (e instanceof TIMTextElem) return ((TIMTextElem) e).getText();
        if (e instanceof TIMLocationElem) return "[位置] " + ((TIMLocationElem) e).getDesc();
        String d = e instanceof TIMCustomElem ? ((TIMCustomElem) e).getDesc() : "";
        return d.isEmpty() ? "[自定义消息]" : d.startsWith("[") ? d : "[" + d + "]";
    }
}
