// Stand-in for the Tencent IM UI kit (not served): a row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.TIMConversation;

public class ConversationInfo {
    private final TIMConversation conversation;

    public ConversationInfo(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getId() {
        return conversation.getPeer();
    }

    public String getTitle() {
        return conversation.getNick().isEmpty() ? conversation.getPeer() : conversation.getNick();
    }
}
