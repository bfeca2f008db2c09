// Stand-in for the Tencent IM SDK (not served): profiles (own and others') and the black list, through the stand-in server's relay.
package com.tencent.imsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getUsersProfile(List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMManager m = TIMManager.getInstance();
        m.call("im/profiles", TIMManager.map("users", ids), (code, desc, data) -> {
            if (code != 0) {
                if (cb != null) cb.onError(code, desc);
                return;
            }
            List<TIMUserProfile> out = new ArrayList<>();
            if (data != null) {
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    out.add(new TIMUserProfile(TIMManager.str(o, "user"), TIMManager.str(o, "nick"), TIMManager.str(o, "avatar")));
                }
            } else {
                for (String id : ids) {
                    TIMConversation c = m.conversations.get(id);
                    out.add(id.equals(m.loginUser) ? new TIMUserProfile(id, m.selfNick, m.selfFace)
                            : new TIMUserProfile(id, c == null ? "" : c.nick, c == null ? "" : c.face));
                }
            }
            for (TIMUserProfile p : out) {
                TIMConversation c = m.conversations.get(p.getIdentifier());
                if (c != null) {
                    c.nick = p.getNickName();
                    c.face = p.getFaceUrl();
                }
                if (p.getIdentifier().equals(m.loginUser)) {
                    m.selfNick = p.getNickName();
                    m.selfFace = p.getFaceUrl();
                }
            }
            m.refresh();
            if (cb != null) cb.onSuccess(out);
        });
    }

    /** Keys: Tag_Profile_IM_Nick, Tag_Profile_IM_Image, Tag_Profile_IM_Gender; any other key is a custom field. */
    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.loginUser.isEmpty()) {
            TIMManager.post(() -> TIMManager.done(cb, 6014, "未登录"));
            return;
        }
        Map<String, Object> body = TIMManager.map("user", m.loginUser), custom = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : profile.entrySet()) {
            if (e.getKey().equals("Tag_Profile_IM_Nick")) body.put("nick", m.selfNick = String.valueOf(e.getValue()));
            else if (e.getKey().equals("Tag_Profile_IM_Image")) body.put("avatar", m.selfFace = String.valueOf(e.getValue()));
            else if (e.getKey().equals("Tag_Profile_IM_Gender")) body.put("gender", e.getValue());
            else custom.put(e.getKey(), e.getValue());
        }
        body.put("custom", custom);
        m.call("im/profile", body, (code, desc, data) -> TIMManager.done(cb, code, desc));
    }

    public void getBlackList(TIMValueCallBack<List<TIMFriend>> cb) {
        TIMManager m = TIMManager.getInstance();
        m.call("im/blacklist", TIMManager.map("user", m.loginUser), (code, desc, data) -> {
            if (code != 0) {
                cb.onError(code, desc);
                return;
            }
            List<TIMFriend> out = new ArrayList<>();
            if (data != null) {
                m.blackList.clear();
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    m.blackList.add(TIMManager.str(o, "user"));
                    out.add(new TIMFriend(new TIMUserProfile(TIMManager.str(o, "user"), TIMManager.str(o, "nick"), TIMManager.str(o, "avatar"))));
                }
            } else {
                for (String id : m.blackList) out.add(new TIMFriend(new TIMUserProfile(id, "", "")));
            }
            cb.onSuccess(out);
        });
    }

    public void addBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        black(ids, true, cb);
    }

    public void deleteBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        black(ids, false, cb);
    }

    private void black(List<String> ids, boolean add, TIMValueCallBack<List<TIMFriendResult>> cb) {
        TIMManager m = TIMManager.getInstance();
        m.call(add ? "im/blacklist/add" : "im/blacklist/remove", TIMManager.map("user", m.loginUser, "peers", ids), (code, desc, data) -> {
            if (code != 0) {
                cb.onError(code, desc);
                return;
            }
            List<TIMFriendResult> out = new ArrayList<>();
            for (String id : ids) {
                if (add) m.blackList.add(id);
                else m.blackList.remove(id);
                out.add(new TIMFriendResult(id));
            }
            cb.onSuccess(out);
        });
    }
}
