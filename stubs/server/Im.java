// Stand-in for the app's back end: the IM cloud's relay, the TRTC rooms' call state, and the other side's actions (/peer).
package server;

/*
 * Protocol. Every path takes a JSON body, form fields or query parameters (all three are read), and answers
 * {"code":200,"msg":"成功","data":...}; a failure answers another code and a message. No token is needed.
 * IM users are strings: the app logs in to IM with the account's numeric id ("10001"); "1" is the system sender.
 * "elem" is opaque to the relay. Messages the server makes itself carry a JSON array of elements:
 *   [{"type":"Text","text":"..."}]   or   [{"type":"Custom","data":"<string>","desc":"..."}]
 * A message in replies: {seq, id, from, to, elem, time (seconds), online, from_nick, from_avatar}.
 *
 * IM relay
 *   POST /im/login            {user, sig}                    -> {user, seq}  sig = UserBean.user_sig for accounts; seq = newest sequence
 *   POST /im/send             {from, to, elem, id?, time?, online?} -> message  online=true: delivered by poll only, not kept in
 *                             history, unread counts or conversations. Code 20007 when `to` has `from` on its black list.
 *   GET  /im/poll             {user, since, wait?}           -> {seq, messages}  messages to user with seq > since, oldest first;
 *                             wait = milliseconds to hold the reply until one arrives (at most 25000)
 *   GET  /im/history          {user, peer, count?=20, before?} -> [message]  stored messages of the pair, oldest first
 *   GET  /im/conversations    {user}                         -> [{peer, nick, avatar, last, unread, pinned, time}] pinned first, newest first
 *   GET  /im/unread           {user}                         -> {unread}
 *   POST /im/read             {user, peer?, seq?}            -> null  read up to seq (default all); without peer: every conversation
 *   POST /im/delete           {user, peer}                   -> null  clears the user's history with peer (the conversation goes until a new message)
 *   POST /im/pin              {user, peer, pinned}           -> null
 *   POST /im/profile          {user, nick?, avatar?, gender?, custom?: {key: value}} -> profile
 *   GET  /im/profiles         {users: "a,b" or [a, b]}       -> [{user, nick, avatar, gender, custom}]  unset fields come from the account
 *   POST /im/blacklist/add    {user, peers: "a,b" or [..]}   -> [{user, result: 0}]
 *   POST /im/blacklist/remove {user, peers}                  -> [{user, result: 0}]
 *   GET  /im/blacklist        {user}                         -> [{user, nick, avatar}]
 *
 * TRTC rooms. room = the app's TRTC room number: interview room id followed by the recruiter's id (room 12, user 10001 -> "1210001").
 *   POST /trtc/enter          {room, user, video?=true, audio?=true} -> {room, users}
 *   POST /trtc/exit           {room, user}                   -> {room, users}
 *   POST /trtc/state          {room, user, video?, audio?}   -> {room, users}
 *   GET  /trtc/room           {room}                         -> {room, users: [{user, video, audio}]}  everyone inside, the caller too
 *
 * The other side (candidates' apps and the IM cloud's REST side; no payment provider: the Alipay stand-in answers unpaid)
 *   GET  /peer/users          -> [{id, role, nick_name, phone, company_id}]  accounts ("hr") and candidates ("seeker")
 *   GET  /peer/sms            {phone} -> {phone, code}       the last SMS code sent to phone
 *   POST /peer/message        {from, to, text | elem}        -> message  a candidate writes to a recruiter (text -> a Text element)
 *   POST /peer/notice         {to, type, str, id?=0, state?=0, position_id?=0} -> message  system notice from "1": a Text element
 *                             whose text is {"type","id","state","str","position_id"} as MainActivityPresenter reads it
 *                             (20 interview room id, 21 job position_id, 22/27 wallet, 23 colleagues, 24 company, 25/26 real name)
 *   GET  /peer/calls          {user?}                        -> [{room_id, trtc_room, hr, user, state, position_id, consumed, left}]
 *                             calls that ring or are connected (room/appOn starts one)
 *   POST /peer/answer         {user, room_id?}               -> call  the candidate answers: enters the call's TRTC room with video
 *   POST /peer/decline        {user, room_id?, type?=6}      -> call  the candidate declines: a Custom element, data = SendJobBean JSON
 *                             with that type (AUDIO_CALL_MESSAGE_DECLINE_DESC), goes to the recruiter; the candidate leaves the queue
 *   POST /peer/hangup         {user, room_id?}               -> call  the candidate leaves the call's TRTC room (after room/roomUsersOff
 *                             ends a call the candidate stays in the room until this, the next room/appOn there, or the recruiter's exit)
 *   POST /peer/enter          {user, room}                   -> {room, users}  a user enters a TRTC room directly
 *   POST /peer/version        {v_code, v_name?, description?} -> version  publishes a new app version for the update check
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.State.Call;
import server.State.Conv;
import server.State.Msg;
import server.State.Room;
import server.State.User;
import server.StubServer.ApiError;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static server.Api.o;
import static server.StubServer.fail;

class Im {
    private final StubServer srv;
    private final State st;

    Im(StubServer srv) {
        this.srv = srv;
        this.st = srv.state;
        route("im/login", this::login);
        route("im/send", this::send);
        route("im/poll", this::poll);
        route("im/history", this::history);
        route("im/conversations", this::conversations);
        route("im/unread", r -> o("unread", unread(r.need("user", null), null)));
        route("im/read", this::read);
        route("im/delete", r -> { st.conv(r.need("user", null), r.need("peer", null)).clearedSeq = st.seq; return null; });
        route("im/pin", r -> { st.conv(r.need("user", null), r.need("peer", null)).pinned = r.bool("pinned", true); return null; });
        route("im/profile", this::setProfile);
        route("im/profiles", r -> r.list("users").stream().map(this::profile).collect(Collectors.toList()));
        route("im/blacklist/add", r -> black(r, true));
        route("im/blacklist/remove", r -> black(r, false));
        route("im/blacklist", r -> st.blacklists.getOrDefault(r.need("user", null), new LinkedHashSet<>()).stream()
                .map(p -> o("user", p, "nick", profile(p).get("nick"), "avatar", profile(p).get("avatar"))).collect(Collectors.toList()));

        route("trtc/enter", r -> enter(r.need("room", null), r.need("user", null), r.bool("video", true), r.bool("audio", true)));
        route("trtc/exit", this::exit);
        route("trtc/state", this::trtcState);
        route("trtc/room", r -> room(r.need("room", null)));

        route("peer/users", r -> st.users.values().stream().map(u -> o("id", u.id, "role", u.role, "nick_name", u.nick_name, "phone", u.phone,
                "company_id", u.company_id)).collect(Collectors.toList()));
        route("peer/sms", r -> { String p = r.need("phone", null); State.Sms s = st.sms.get(p); return o("phone", p, "code", s == null ? null : s.code); });
        route("peer/message", this::peerMessage);
        route("peer/notice", r -> msg(notice(r.need("to", null), r.needInt("type", null), r.i("id", 0), r.i("state", 0),
                r.need("str", null), r.i("position_id", 0))));
        route("peer/calls", r -> st.calls.stream().filter(k -> k.state.equals("ringing") || k.state.equals("connected"))
                .filter(k -> r.s("user").isEmpty() || String.valueOf(k.user).equals(r.s("user"))).map(this::call).collect(Collectors.toList()));
        route("peer/answer", this::answer);
        route("peer/decline", this::decline);
        route("peer/hangup", this::hangup);
        route("peer/enter", r -> enter(r.need("room", null), r.need("user", null), true, true));
        route("peer/version", r -> {
            st.seed.app_version.put("v_code", r.needInt("v_code", null));
            if (!r.s("v_name").isEmpty()) st.seed.app_version.put("v_name", r.s("v_name"));
            if (!r.s("description").isEmpty()) st.seed.app_version.put("description", r.s("description"));
            return st.seed.app_version;
        });
    }

    private void route(String path, StubServer.Handler h) {
        srv.route(path, false, h);
    }

    /* IM relay */

    private User account(String id) {
        try {
            return st.users.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Map<String, Object> msg(Msg m) {
        Map<String, Object> p = profile(m.from);
        return o("seq", m.seq, "id", m.id, "from", m.from, "to", m.to, "elem", m.elem, "time", m.time, "online", m.online,
                "from_nick", p.get("nick"), "from_avatar", p.get("avatar"));
    }

    private Object login(Req r) {
        String user = r.need("user", null);
        User u = account(user);
        if (u != null && !u.user_sig.equals(r.s("sig"))) throw new ApiError(70001, "UserSig 校验失败");
        return o("user", user, "seq", st.seq);
    }

    Msg relay(String from, String to, String elem, String id, long time, boolean online) {
        if (st.blacklists.getOrDefault(to, new LinkedHashSet<>()).contains(from)) throw new ApiError(20007, "对方已将你拉黑，消息发送失败");
        Msg m = new Msg();
        m.from = from;
        m.to = to;
        m.elem = elem;
        m.id = id;
        m.time = time;
        m.online = online;
        return st.addMsg(m);
    }

    private Object send(Req r) {
        JsonElement elem = r.json.get("elem");
        String e = elem != null && !elem.isJsonPrimitive() ? elem.toString() : r.need("elem", null);
        long time = r.s("time").isEmpty() ? 0 : Long.parseLong(r.s("time"));
        return msg(relay(r.need("from", null), r.need("to", null), e, r.s("id"), time, r.bool("online", false)));
    }

    private Object poll(Req r) throws InterruptedException {
        String user = r.need("user", null);
        long since = r.s("since").isEmpty() ? 0 : Long.parseLong(r.s("since"));
        long until = System.currentTimeMillis() + Math.min(25_000, Math.max(0, r.i("wait", 0)));
        List<Object> out = new ArrayList<>();
        while (true) {
            for (Msg m : st.msgs) if (m.seq > since && m.to.equals(user)) out.add(msg(m));
            long left = until - System.currentTimeMillis();
            if (!out.isEmpty() || left <= 0) break;
            st.wait(left);
        }
        return o("seq", st.seq, "messages", out);
    }

    private boolean between(Msg m, String a, String b) {
        return (m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a));
    }

    private List<Msg> stored(String user, String peer) {
        long cleared = st.conv(user, peer).clearedSeq;
        return st.msgs.stream().filter(m -> !m.online && m.seq > cleared && between(m, user, peer)).collect(Collectors.toList());
    }

    private Object history(Req r) {
        long before = r.s("before").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.s("before"));
        List<Msg> all = stored(r.need("user", null), r.need("peer", null)).stream().filter(m -> m.seq < before).collect(Collectors.toList());
        int count = Math.max(1, r.i("count", 20));
        return all.subList(Math.max(0, all.size() - count), all.size()).stream().map(this::msg).collect(Collectors.toList());
    }

    private int unread(String user, String peer) {
        int n = 0;
        for (Msg m : st.msgs) {
            if (m.online || !m.to.equals(user) || (peer != null && !m.from.equals(peer))) continue;
            Conv c = st.conv(user, m.from);
            if (m.seq > Math.max(c.readSeq, c.clearedSeq)) n++;
        }
        return n;
    }

    private Object conversations(Req r) {
        String user = r.need("user", null);
        LinkedHashSet<String> peers = new LinkedHashSet<>();
        for (Msg m : st.msgs) if (!m.online && (m.from.equals(user) || m.to.equals(user))) peers.add(m.from.equals(user) ? m.to : m.from);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String peer : peers) {
            List<Msg> list = stored(user, peer);
            if (list.isEmpty()) continue;
            Msg last = list.get(list.size() - 1);
            Map<String, Object> p = profile(peer);
            out.add(o("peer", peer, "nick", p.get("nick"), "avatar", p.get("avatar"), "last", msg(last), "unread", unread(user, peer),
                    "pinned", st.conv(user, peer).pinned, "time", last.time, "seq", last.seq));
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> !(Boolean) m.get("pinned")).thenComparing(m -> -(Long) m.get("seq")));
        return out;
    }

    private Object read(Req r) {
        String user = r.need("user", null);
        long upTo = r.s("seq").isEmpty() ? st.seq : Long.parseLong(r.s("seq"));
        if (!r.s("peer").isEmpty()) st.conv(user, r.s("peer")).readSeq = upTo;
        else for (Msg m : st.msgs) if (m.to.equals(user)) st.conv(user, m.from).readSeq = upTo;
        return null;
    }

    Map<String, Object> profile(String user) {
        Map<String, Object> set = st.profiles.getOrDefault(user, Map.of());
        User u = account(user);
        Object nick = set.getOrDefault("nick", u != null ? u.nick_name : user.equals("1") ? "系统通知" : user);
        Object avatar = set.getOrDefault("avatar", u != null ? u.avatar : "");
        Object gender = set.getOrDefault("gender", u != null ? u.gender : 0);
        return o("user", user, "nick", nick, "avatar", avatar, "gender", gender, "custom", set.getOrDefault("custom", new LinkedHashMap<>()));
    }

    @SuppressWarnings("unchecked")
    private Object setProfile(Req r) {
        String user = r.need("user", null);
        Map<String, Object> p = st.profiles.computeIfAbsent(user, k -> new LinkedHashMap<>());
        for (String k : new String[]{"nick", "avatar"}) if (r.has(k)) p.put(k, r.s(k));
        if (r.has("gender")) p.put("gender", r.i("gender", 0));
        JsonElement custom = r.json.get("custom");
        if (custom != null && custom.isJsonObject()) {
            Map<String, Object> c = (Map<String, Object>) p.computeIfAbsent("custom", k -> new LinkedHashMap<>());
            for (Map.Entry<String, JsonElement> e : ((JsonObject) custom).entrySet())
                c.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return profile(user);
    }

    private Object black(Req r, boolean add) {
        LinkedHashSet<String> set = st.blacklists.computeIfAbsent(r.need("user", null), k -> new LinkedHashSet<>());
        List<String> peers = r.list("peers");
        if (peers.isEmpty()) throw fail("缺少参数peers");
        for (String p : peers) if (add) set.add(p); else set.remove(p);
        return peers.stream().map(p -> o("user", p, "result", 0)).collect(Collectors.toList());
    }

    /* TRTC rooms */

    Map<String, Object> room(String room) {
        return o("room", room, "users", new ArrayList<>(st.trtc.getOrDefault(room, new LinkedHashMap<>()).values()));
    }

    private Object enter(String room, String user, boolean video, boolean audio) {
        st.trtc.computeIfAbsent(room, k -> new LinkedHashMap<>()).put(user, o("user", user, "video", video, "audio", audio));
        return room(room);
    }

    private Object exit(Req r) {
        String room = r.need("room", null), user = r.need("user", null);
        st.trtc.getOrDefault(room, new LinkedHashMap<>()).remove(user);
        User u = account(user);
        if (u != null && u.role.equals("hr")) srv.api.sweep(room);
        return room(room);
    }

    private Object trtcState(Req r) {
        Map<String, Object> u = st.trtc.getOrDefault(r.need("room", null), new LinkedHashMap<>()).get(r.need("user", null));
        if (u == null) throw fail("用户不在房间内");
        if (r.has("video")) u.put("video", r.bool("video", true));
        if (r.has("audio")) u.put("audio", r.bool("audio", true));
        return room(r.s("room"));
    }

    /* The other side */

    Msg notice(String to, int type, int id, int state, String str, int positionId) {
        String text = StubServer.GSON.toJson(o("type", type, "id", id, "state", state, "str", str, "position_id", positionId));
        return relay("1", to, State.textElem(text), null, 0, false);
    }

    private Object peerMessage(Req r) {
        JsonElement elem = r.json.get("elem");
        String e = elem != null ? (elem.isJsonPrimitive() ? elem.getAsString() : elem.toString())
                : r.has("elem") ? r.s("elem") : State.textElem(r.need("text", "缺少参数text"));
        return msg(relay(r.need("from", null), r.need("to", null), e, null, 0, false));
    }

    private Map<String, Object> call(Call k) {
        return o("room_id", k.room_id, "trtc_room", k.trtc_room, "hr", k.hr, "user", k.user, "state", k.state, "position_id", k.position_id,
                "consumed", k.consumed, "left", k.left > 0);
    }

    private Call find(Req r, String state) {
        String user = r.need("user", null), roomId = r.s("room_id");
        for (int i = st.calls.size() - 1; i >= 0; i--) {
            Call k = st.calls.get(i);
            if (String.valueOf(k.user).equals(user) && k.state.equals(state) && (roomId.isEmpty() || String.valueOf(k.room_id).equals(roomId))) return k;
        }
        throw fail(state.equals("ringing") ? "没有待接听的通话" : "没有进行中的通话");
    }

    private Object answer(Req r) {
        Call k = find(r, "ringing");
        k.state = "connected";
        k.answered = System.currentTimeMillis();
        Room room = st.rooms.get(k.room_id);
        if (room != null) room.line_up.stream().filter(q -> q.user_id == k.user).forEach(q -> q.room_state = 2);
        enter(k.trtc_room, String.valueOf(k.user), true, true);
        return call(k);
    }

    private Object decline(Req r) {
        Call k = find(r, "ringing");
        User c = st.users.get(k.user);
        Room room = st.rooms.get(k.room_id);
        String positionName = "";
        if (!k.position_id.isEmpty() && st.positions.containsKey(Integer.parseInt(k.position_id))) positionName = st.positions.get(Integer.parseInt(k.position_id)).title;
        int type = r.i("type", 6);
        Map<String, Object> bean = o("type", type, "endTime", "00:00", "callDesc", "拒绝通话", "startTime", System.currentTimeMillis(),
                "roomId", k.room_id, "companyName", "", "avatar", c.avatar, "hrName", c.nick_name, "positionName", positionName,
                "positionId", k.position_id, "isVoice", false, "status", 0, "hrId", String.valueOf(c.id), "fromChat", 0);
        relay(String.valueOf(k.user), String.valueOf(k.hr), State.customElem(StubServer.GSON.toJson(bean), "[拒绝通话]"), null, 0, false);
        srv.api.endCall(k, true);
        if (room != null) room.line_up.removeIf(q -> q.user_id == k.user);
        return call(k);
    }

    private Object hangup(Req r) {
        String user = r.need("user", null), roomId = r.s("room_id");
        for (int i = st.calls.size() - 1; i >= 0; i--) {
            Call k = st.calls.get(i);
            Map<String, Map<String, Object>> in = st.trtc.getOrDefault(k.trtc_room, new LinkedHashMap<>());
            if (String.valueOf(k.user).equals(user) && in.containsKey(user) && (roomId.isEmpty() || String.valueOf(k.room_id).equals(roomId))) {
                if (k.left == 0) k.left = System.currentTimeMillis();
                in.remove(user);
                return call(k);
            }
        }
        throw fail("没有进行中的通话");
    }
}
