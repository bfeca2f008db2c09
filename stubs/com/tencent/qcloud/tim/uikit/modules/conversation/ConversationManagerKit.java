// Stand-in for the Tencent IM UI kit (not served): the conversation list (pinned first, then newest), pins and the total unread count.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final List<ConversationInfo> infos = new ArrayList<>();
    private final List<MessageUnreadWatcher> watchers = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;
    private int unread;

    private ConversationManagerKit() {
        TIMManager.getInstance().addRefreshListener(this::update);
        update();
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void loadConversation(IUIKitCallBack callBack) {
        TIMManager.getInstance().syncConversations(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError("ConversationManagerKit", code, desc);
            }

            @Override
            public void onSuccess() {
                if (callBack != null) callBack.onSuccess(infos);
            }
        });
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) watchers.add(watcher);
        watcher.updateUnread(unread);
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.remove(watcher);
    }

    public boolean isTopConversation(String id) {
        return TIMManager.getInstance().getConversation(TIMConversationType.C2C, id).isPinned();
    }

    public void setConversationTop(String id, boolean top) {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, id).setPinned(top);
    }

    public List<ConversationInfo> getInfos() {
        return infos;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.notifyDataSetChanged();
    }

    private void update() {
        List<TIMConversation> list = TIMManager.getInstance().getConversationList();
        list.sort((a, b) -> a.isPinned() != b.isPinned() ? (a.isPinned() ? -1 : 1) : Long.compare(b.getLastMsg().timestamp(), a.getLastMsg().timestamp()));
        infos.clear();
        int total = 0;
        for (TIMConversation c : list) {
            infos.add(new ConversationInfo(c));
            total += c.getUnreadMessageNum();
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        if (total == unread) return;
        unread = total;
        for (MessageUnreadWatcher w : new ArrayList<>(watchers)) w.updateUnread(total);
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
