// Stand-in for the app's back end: HTTP plumbing, routing, uploads and files (handlers in Api and Im, state in State).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    record Route(Handler handler, boolean auth) {
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static ApiError fail(String msg) {
        return new ApiError(400, msg);
    }

    static class Upload {
        String name, filename, contentType;
        byte[] bytes;
    }

    static class Req {
        String method, path, token = "", msg = "成功";
        final Map<String, String> params = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        final List<Upload> uploads = new ArrayList<>();
        State.User user;

        String s(String key) {
            String v = params.get(key);
            if (v == null && json.has(key) && !json.get(key).isJsonNull())
                v = json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : json.get(key).toString();
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return params.containsKey(key) || json.has(key);
        }

        String need(String key, String label) {
            String v = s(key);
            if (v.isEmpty()) throw fail(label == null ? "缺少参数" + key : label);
            return v;
        }

        int i(String key, int def) {
            String v = s(key);
            if (v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw fail("参数格式错误：" + key);
            }
        }

        int needInt(String key, String label) {
            need(key, label);
            return i(key, 0);
        }

        double d(String key) {
            try {
                return s(key).isEmpty() ? 0 : Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean bool(String key, boolean def) {
            String v = s(key);
            return v.isEmpty() ? def : v.equals("true") || v.equals("1");
        }

        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            if (json.has(key) && json.get(key).isJsonArray()) {
                json.get(key).getAsJsonArray().forEach(e -> out.add(e.getAsString()));
                return out;
            }
            for (String x : s(key).split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
            return out;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final String base;
    final State state;
    final Api api;
    final Im im;

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state = new State(base);
        api = new Api(this);
        im = new Im(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server (back end, IM relay, TRTC rooms, peer side) at " + s.baseUrl());
        System.out.println("Log in with 13800000000 / 123456; SMS codes are printed here.");
    }

    /* Accessors for tests. */

    public String lastSmsCode(String phone) {
        synchronized (state) {
            State.Sms s = state.sms.get(phone);
            return s == null ? null : s.code;
        }
    }

    public int userId(String phone) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            return u == null ? -1 : u.id;
        }
    }

    public int balance(String phone) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            return u == null ? -1 : u.balance;
        }
    }

    /** Runs code on the state under its lock, e.g. {@code server.read(s -> s.positions.size())}. */
    public <T> T read(java.util.function.Function<State, T> f) {
        synchronized (state) {
            return f.apply(state);
        }
    }

    /** Calls a route in-process as the HTTP side would (params as form fields), returning the reply JSON. */
    public String call(String path, String token, Map<String, String> params) {
        Req r = new Req();
        r.method = "POST";
        r.path = path;
        r.token = token == null ? "" : token;
        if (params != null) r.params.putAll(params);
        return GSON.toJson(run(r));
    }

    void route(String path, boolean auth, Handler h) {
        routes.put(path, new Route(h, auth));
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring(6));
                return;
            }
            if (path.startsWith("share/")) {
                byte[] page;
                synchronized (state) {
                    page = api.sharePage(path.substring(6));
                }
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "not found".getBytes() : page);
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = path;
            String tok = ex.getRequestHeaders().getFirst("token");
            r.token = tok == null ? "" : tok.trim();
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            parseBody(ex, r);
            Map<String, Object> reply = run(r);
            int status = routes.containsKey(path) ? 200 : 404;
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, Object> run(Req r) {
        Route route = routes.get(r.path);
        if (route == null) return reply(404, "接口不存在：" + r.path, null);
        synchronized (state) {
            try {
                if (route.auth) {
                    Integer id = r.token.isEmpty() ? null : state.tokens.get(r.token);
                    r.user = id == null ? null : state.users.get(id);
                    if (r.user == null) return reply(401, "登录已失效", null);
                } else if (!r.token.isEmpty() && state.tokens.containsKey(r.token)) {
                    r.user = state.users.get(state.tokens.get(r.token));
                }
                Object data = route.handler.handle(r);
                return reply(200, r.msg, data);
            } catch (ApiError e) {
                return reply(e.code, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                return reply(500, "服务器错误：" + e, null);
            }
        }
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/form-data")) {
            String boundary = type.replaceFirst(".*boundary=", "").replace("\"", "").trim();
            int semi = boundary.indexOf(';');
            parseMultipart(body, semi < 0 ? boundary : boundary.substring(0, semi), r);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("json") || (!type.contains("form-urlencoded") && text.startsWith("{"))) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) r.json = e.getAsJsonObject();
        } else {
            parseQuery(text, r.params);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Upload u = new Upload();
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    u.name = attr(line, "name");
                    u.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type")) {
                    u.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (u.filename != null) {
                u.bytes = content;
                r.uploads.add(u);
            } else if (u.name != null) {
                r.params.put(u.name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?<![a-z])" + name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (state) {
            bytes = state.files.get(name);
            if (bytes == null && name.startsWith("seed-") && name.endsWith(".png")) bytes = png(name.hashCode());
            if (bytes == null && name.endsWith(".apk")) bytes = apk();
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        send(ex, 200, contentType(name), ex.getRequestMethod().equals("HEAD") ? null : bytes);
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Stores uploaded bytes and returns the URL they are served back at. */
    String store(String filename, byte[] bytes) {
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : ".bin";
        String name = "u" + state.newId() + "-" + State.token().substring(0, 8) + ext.toLowerCase();
        state.files.put(name, bytes);
        return base + "files/" + name;
    }

    /** A QR code of text as a PNG, black on white, that a scanner reads. */
    static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 64x64 single-colour PNG (seed avatars and logos). */
    static byte[] png(int seed) {
        int w = 64, rgb = 0x404040 | (seed & 0xBFBFBF);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean frame = x < 4 || y < 4 || x >= w - 4 || y >= w - 4;
                int c = frame ? 0xFFFFFF : rgb;
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("Placeholder package served by the stand-in server.".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
