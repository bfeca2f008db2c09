// Stand-in for the Tencent IM SDK (not served): a one-to-one conversation: local messages, unread count, pin; sends through the relay.
package com.tencent.imsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TIMConversation {
    final String peer;
    final List<TIMMessage> msgs = new ArrayList<>();
    TIMMessage last;
    int unread;
    boolean pinned;
    String nick = "", face = "";

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public String getNick() {
        return nick;
    }

    public String getFaceUrl() {
        return face;
    }

    public TIMMessage getLastMsg() {
        return last;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        TIMManager m = TIMManager.getInstance();
        this.pinned = pinned;
        m.refresh();
        m.call("im/pin", TIMManager.map("user", m.loginUser, "peer", peer, "pinned", pinned), (code, desc, data) -> { });
    }

    public List<TIMMessage> getMessages() {
        return new ArrayList<>(msgs);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, false, cb);
    }

    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, true, cb);
    }

    private void send(TIMMessage msg, boolean online, TIMValueCallBack<TIMMessage> cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.loginUser.isEmpty()) {
            TIMManager.post(() -> { if (cb != null) cb.onError(6014, "未登录"); });
            return;
        }
        msg.sender = m.loginUser;
        msg.nick = m.selfNick;
        msg.face = m.selfFace;
        msg.self = true;
        msg.online = online;
        msg.conv = this;
        msg.time = System.currentTimeMillis() / 1000;
        msg.id = "c" + m.loginUser + "-" + System.nanoTime();
        if (!online) add(msg, false);
        m.refresh();
        m.call("im/send", TIMManager.map("from", m.loginUser, "to", peer, "elem", msg.elemsJson(), "id", msg.id, "online", online), (code, desc, data) -> {
            if (code == 0 && data != null) {
                msg.seq = data.getAsJsonObject().get("seq").getAsLong();
                msg.time = data.getAsJsonObject().get("time").getAsLong();
            } else if (code != 0 && msgs.remove(msg) && last == msg) {
                last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
            }
            m.refresh();
            if (cb == null) return;
            if (code == 0) cb.onSuccess(msg);
            else cb.onError(code, desc);
        });
    }

    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        TIMManager m = TIMManager.getInstance();
        unread = 0;
        m.refresh();
        m.call("im/read", TIMManager.map("user", m.loginUser, "peer", peer, "seq", lastRead != null && lastRead.seq > 0 ? lastRead.seq : null),
                (code, desc, data) -> TIMManager.done(cb, code, desc));
    }

    /** Loads the newest count messages of the relay's history into the local list (kept as is without a server). */
    public void syncMessages(int count, TIMCallBack cb) {
        TIMManager m = TIMManager.getInstance();
        m.call("im/history", TIMManager.map("user", m.loginUser, "peer", peer, "count", count), (code, desc, data) -> {
            if (code == 0 && data != null) {
                List<TIMMessage> local = new ArrayList<>(msgs);
                Set<String> ids = new HashSet<>();
                long top = 0;
                msgs.clear();
                for (JsonElement e : data.getAsJsonArray()) {
                    TIMMessage x = TIMMessage.parse((JsonObject) e, m.loginUser);
                    x.conv = this;
                    msgs.add(x);
                    ids.add(x.id);
                    top = Math.max(top, x.seq);
                }
                for (TIMMessage x : local) if (!ids.contains(x.id) && (x.seq == 0 || x.seq > top)) msgs.add(x);
                if (!msgs.isEmpty()) last = msgs.get(msgs.size() - 1);
                m.refresh();
            }
            TIMManager.done(cb, code, desc);
        });
    }

    void add(TIMMessage msg, boolean incoming) {
        for (TIMMessage x : msgs) if (x.id.equals(msg.id)) return;
        msg.conv = this;
        msgs.add(msg);
        last = msg;
        if (incoming) unread++;
    }
}
