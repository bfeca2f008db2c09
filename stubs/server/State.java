// Stand-in for the app's back end: the in-memory state, seeded from /server/seed.json.
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class State {
    public static class User {
        public int id;
        public String role = "hr";
        public String phone = "", email = "", password = "", nick_name = "", avatar = "", real_name = "", id_number = "", user_sig = "";
        public int gender, company_id, company_admin = 1, chat_push = 1, chat_push_date = 2, auth_state = 1;
        public int balance, total_in, total_consumed, total_sent;
        public String birthday = "", last_work = "", quality = "", work_exp = "", work_date = "", area = "", address = "", position_class = "";
        public double lat, lng;
    }

    public static class Company {
        public int id;
        public String title = "", name = "", logo_url = "", license_url = "", industry = "", scale = "", nature = "", introduce = "",
                address = "", address_details = "", lng = "", lat = "";
        public double credit = 10;
        public List<Map<String, Object>> credit_details = new ArrayList<>();
    }

    public static class Position {
        public int id, company_id, user_id, salary_low, salary_top, age_low, age_top, state = 2;
        public String title = "", address = "", address_details = "", area = "", lng = "", lat = "", education = "", work_exp = "",
                number = "", details = "", position_class = "", reason = "", created_date = "";
    }

    public static class Queued {
        public int user_id, room_state = 1;
        public String position_id = "", position_title = "";
    }

    public static class Room {
        public int id, user_id, state;
        public boolean call;
        public String start_date = "", end_date = "", room_date = "", position_id = "", position_class = "", hr_ids = "", created_date = "";
        public List<Queued> line_up = new ArrayList<>();
    }

    public static class Call {
        public int room_id, hr, user, consumed;
        public String trtc_room = "", state = "ringing", position_id = "";
        public long rung, answered, left; // left: the call's end, when the candidate left or consumeNumber settled it
        public boolean settled; // consumeNumber has charged the call
    }

    public static class Record {
        public int hr, user, invite_state;
        public boolean follow, interviewed;
        public String position_id = "", arrival_date = "";
        public long time;
    }

    public static class Msg {
        public long seq, time;
        public String id, from, to, elem;
        public boolean online;
    }

    public static class Conv {
        public long readSeq, clearedSeq;
        public boolean pinned;
    }

    public static class Sms {
        public String code;
        public long time;
    }

    public static class Seed {
        public List<User> users = new ArrayList<>(), candidates = new ArrayList<>();
        public List<Company> companies = new ArrayList<>();
        public List<Position> positions = new ArrayList<>();
        public List<Record> records = new ArrayList<>();
        public List<Map<String, Object>> labels = new ArrayList<>(), recharge = new ArrayList<>(), places = new ArrayList<>(), messages = new ArrayList<>();
        public Map<String, List<String>> types = new LinkedHashMap<>();
        public Map<String, Map<String, Object>> rules = new LinkedHashMap<>();
        public Map<String, Object> app_version = new LinkedHashMap<>();
        public String start_url = "";
        public int call_price = 1;
    }

    static final SecureRandom RANDOM = new SecureRandom();
    static final long SMS_TTL = 5 * 60_000L, VERIFY_TTL = 10 * 60_000L;

    public final String base;
    public final Seed seed;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Company> companies = new LinkedHashMap<>();
    public final Map<Integer, Position> positions = new LinkedHashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public final List<Call> calls = new ArrayList<>();
    public final Map<String, Record> records = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, Sms> sms = new HashMap<>();
    public final Map<String, Long> verifiedPhones = new HashMap<>();
    public final Map<Integer, Long> passwordChecked = new HashMap<>();
    public final Map<Integer, String> faceOrders = new HashMap<>();
    public final Map<Integer, LinkedList<String>> searches = new HashMap<>();
    public final Map<Integer, List<Map<String, Object>>> phrases = new HashMap<>();
    public final Map<Integer, List<Map<String, Object>>> bills = new HashMap<>();
    public final Map<Integer, List<Map<String, Object>>> history = new HashMap<>();
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<Msg> msgs = new ArrayList<>();
    public final Map<String, Map<String, Conv>> convs = new HashMap<>();
    public final Map<String, Map<String, Object>> profiles = new HashMap<>();
    public final Map<String, LinkedHashSet<String>> blacklists = new HashMap<>();
    public final Map<String, LinkedHashMap<String, Map<String, Object>>> trtc = new HashMap<>();
    public long seq;
    private int nextId = 100;

    State(String base) {
        this.base = base;
        JsonElement tree = expand(readSeed());
        seed = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(tree, Seed.class);
        for (User u : seed.users) add(u);
        for (User u : seed.candidates) { u.role = "seeker"; add(u); }
        for (Company c : seed.companies) companies.put(c.id, c);
        for (Position p : seed.positions) { if (p.created_date.isEmpty()) p.created_date = now(); positions.put(p.id, p); }
        for (Record r : seed.records) { r.time = System.currentTimeMillis(); records.put(r.hr + ":" + r.user, r); }
        for (User u : users.values()) if (u.balance > 0) { u.total_in += u.balance; bill(u, 1, u.balance, "新用户赠送"); }
        for (Map<String, Object> m : seed.messages) {
            Msg msg = new Msg();
            msg.from = str(m.get("from"));
            msg.to = str(m.get("to"));
            msg.elem = textElem(str(m.get("text")));
            addMsg(msg);
        }
    }

    private void add(User u) {
        if (u.user_sig.isEmpty()) u.user_sig = token();
        users.put(u.id, u);
    }

    private static JsonElement readSeed() {
        try (InputStream in = State.class.getResourceAsStream("/server/seed.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return JsonParser.parseString(Files.readString(Path.of("stubs/server/seed.json")));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found on the class path (/server/seed.json) nor at stubs/server/seed.json", e);
        }
    }

    private JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) o.add(k, expand(o.get(k)));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, expand(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(base + e.getAsString().substring(1));
        }
        return e;
    }

    int newId() { return ++nextId; }

    int newUserId() {
        int id = 10001;
        while (users.containsKey(id)) id++;
        return id;
    }

    static String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append("0123456789abcdef".charAt(RANDOM.nextInt(16)));
        return sb.toString();
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User userByKey(String key) {
        for (User u : users.values()) if (u.phone.equals(key) || (!u.email.isEmpty() && u.email.equalsIgnoreCase(key))) return u;
        return null;
    }

    String sendSms(String phone) {
        Sms s = new Sms();
        s.code = String.format("%06d", RANDOM.nextInt(1_000_000));
        s.time = System.currentTimeMillis();
        sms.put(phone, s);
        System.out.println("[短信] 发送至 " + phone + "：您的验证码是 " + s.code + "，5分钟内有效。");
        return s.code;
    }

    boolean checkSms(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || code == null || !s.code.equals(code.trim()) || System.currentTimeMillis() - s.time > SMS_TTL) return false;
        sms.remove(phone);
        return true;
    }

    Record record(int hr, int user) {
        return records.computeIfAbsent(hr + ":" + user, k -> {
            Record r = new Record();
            r.hr = hr;
            r.user = user;
            return r;
        });
    }

    public void bill(User u, int type, int number, String details) {
        bills.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, Api.o("details", details, "surplus", u.balance,
                "created_date", now(), "type", type, "number", number));
    }

    String companyTitle(User u) {
        Company c = companies.get(u.company_id);
        return c == null ? "" : c.title;
    }

    Msg addMsg(Msg m) {
        m.seq = ++seq;
        if (m.time == 0) m.time = System.currentTimeMillis() / 1000;
        if (m.id == null || m.id.isEmpty()) m.id = "m" + m.seq;
        msgs.add(m);
        synchronized (this) {
            notifyAll();
        }
        return m;
    }

    Conv conv(String user, String peer) {
        return convs.computeIfAbsent(user, k -> new HashMap<>()).computeIfAbsent(peer, k -> new Conv());
    }

    static String textElem(String text) {
        JsonArray a = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("type", "Text");
        o.addProperty("text", text);
        a.add(o);
        return a.toString();
    }

    static String customElem(String data, String desc) {
        JsonArray a = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("type", "Custom");
        o.addProperty("data", data);
        o.addProperty("desc", desc);
        a.add(o);
        return a.toString();
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return String.valueOf(o);
    }

    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    static String now() { return new SimpleDateFormat(DATE).format(new Date()); }

    static String format(long ms) { return new SimpleDateFormat(DATE).format(new Date(ms)); }

    static long parse(String s) {
        String t = s == null ? "" : s.trim();
        if (t.length() == 16) t += ":00";
        if (t.length() == 10) t += " 00:00:00";
        try {
            return new SimpleDateFormat(DATE).parse(t).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
