// Stand-in for the Tencent IM SDK (not served): a message, its elements and sender; kept in its conversation's local list.
package com.tencent.imsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    String id = "", sender = "", nick = "", face = "";
    long seq, time;
    boolean self, online;
    TIMConversation conv;

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickname() {
        return nick;
    }

    public String getSenderFaceUrl() {
        return face;
    }

    public boolean isSelf() {
        return self;
    }

    public long timestamp() {
        return time;
    }

    /** Deletes the message from the local store (the relay's history keeps it). */
    public boolean remove() {
        if (conv == null || !conv.msgs.remove(this)) return false;
        if (!self && conv.unread > 0) conv.unread--;
        if (conv.last == this) conv.last = conv.msgs.isEmpty() ? null : conv.msgs.get(conv.msgs.size() - 1);
        TIMManager.getInstance().refresh();
        return true;
    }

    JsonArray elemsJson() {
        JsonArray a = new JsonArray();
        for (TIMElem e : elems) a.add(e.json());
        return a;
    }

    static TIMMessage parse(JsonObject o, String me) {
        TIMMessage m = new TIMMessage();
        m.seq = o.get("seq").getAsLong();
        m.time = o.get("time").getAsLong();
        m.id = TIMManager.str(o, "id");
        m.sender = TIMManager.str(o, "from");
        m.nick = TIMManager.str(o, "from_nick");
        m.face = TIMManager.str(o, "from_avatar");
        m.online = o.has("online") && o.get("online").getAsBoolean();
        m.self = m.sender.equals(me);
        String raw = TIMManager.str(o, "elem");
        try {
            for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) m.elems.add(TIMElem.parse(e.getAsJsonObject()));
        } catch (RuntimeException e) {
            TIMTextElem t = new TIMTextElem();
            t.setText(raw);
            m.elems.add(t);
        }
        return m;
    }
}
