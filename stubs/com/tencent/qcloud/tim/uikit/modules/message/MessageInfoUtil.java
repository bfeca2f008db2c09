// Stand-in for the Tencent IM UI kit (not served): builds messages to send.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        TIMMessage m = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        m.addElement(e);
        return new MessageInfo(m);
    }

    public static MessageInfo buildCustomMessage(String data, String desc) {
        TIMMessage m = new TIMMessage();
        TIMCustomElem e = new TIMCustomElem();
        e.setData(data == null ? null : data.getBytes(StandardCharsets.UTF_8));
        e.setDesc(desc);
        m.addElement(e);
        return new MessageInfo(m);
    }
}
