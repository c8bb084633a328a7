// Stand-in for the app's backend (its HTTP side): serves the ApiService paths the models call, checks the key signature, serves uploads and downloads.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server: one process, in-memory state ({@link Store}), the JDK's HTTP server on 127.0.0.1.
 * Every API path is a POST whose reply is the envelope {code, msg, datas}: "0" ok, "1" refused with a message,
 * "900" unknown diandiToken. The `key` header must be OruitKey.encrypt(SIGN_KEY, OruitMD5 of the JSON of the sent
 * fields) as the app's models make it; the fields are put back into a HashMap in the order they arrive (the order
 * of the app's HashMap) and serialised by the same fastjson call, so the text is the one the app signed.
 * GET files/NAME serves uploaded pictures, GET download/NAME the files in the seed's folder files/, and GET
 * invite?inviter=USERID&amp;code=WECHATCODE is the share link's sign-up.
 *
 * Start: java -cp CLASSPATH server.Server [port] [seed.json]  (port 8080 and stubs/server/seed.json by default;
 * the system property ledian.server.seed also names the seed file).
 */
public class Server {
    static final String SIGN_KEY = "1111111111";

    interface Route {
        Object call(Store.User user, Map<String, String> fields);
    }

    private final HttpServer http;
    private final Store store;
    private final File seedDir;
    private final Map<String, Route> routes = new HashMap<>();

    private Server(HttpServer http, Store store, File seedDir) {
        this.http = http;
        this.store = store;
        this.seedDir = seedDir;
        routes.put("ledian/user/info", (u, f) -> store.userInfo(u));
        routes.put("ledian/user/updateUser", store::updateUser);
        routes.put("ledian/user/sendMessage", store::sendMessage);
        routes.put("ledian/user/bandMobile", store::bandMobile);
        routes.put("ledian/account/bandAlipay", store::bandAlipay);
        routes.put("ledian/account/myAccount", (u, f) -> store.myAccount(u));
        routes.put("ledian/account/listCash", store::listCash);
        routes.put("ledian/account/withdraw", store::withdraw);
        routes.put("ledian/account/queryCurrentPrice", (u, f) -> store.currentPrice());
        routes.put("ledian/coin/myCoin", (u, f) -> store.myCoin(u));
        routes.put("ledian/coin/exchange", store::exchange);
        routes.put("ledian/coin/list", store::listCoin);
        routes.put("ledian/red/packet/list", store::packetList);
        routes.put("ledian/red/packet/open", store::open);
        routes.put("ledian/red/packet/createCode", (u, f) -> store.createCode(u));
        routes.put("ledian/red/packet/checkCode", store::checkCode);
        routes.put("ledian/red/packet/save", store::save);
        routes.put("ledian/red/packet/detail", store::detail);
        routes.put("ledian/red/packet/listReceiveByRedPacketId", store::receivers);
        routes.put("ledian/comment/add", store::addComment);
        routes.put("ledian/message/list", store::messageList);
        routes.put("ledian/notice/list", (u, f) -> store.noticeList(f));
        routes.put("ledian/message/clearMessage", (u, f) -> store.clearMessage(u));
        routes.put("ledian/invite/listInvitedUser", store::invitedUsers);
        routes.put("ledian/coin/myApprentices", (u, f) -> store.myApprentices(u));
        routes.put("ledian/getShareUrl", (u, f) -> store.shareUrl(u));
        routes.put("ledian/updateVersion", (u, f) -> store.updateVersion(f));
        routes.put("ledian/userGetup/signUp", (u, f) -> store.stake(u, f, false));
        routes.put("ledian/userGetup/appendGold", (u, f) -> store.stake(u, f, true));
        routes.put("ledian/userGetupWallet/rewardGoldTurnOut", store::rewardTurnOut);
        routes.put("ledian/userGetupWallet/challengeGoldTurnOut", store::challengeTurnOut);
        routes.put("ledian/userGetupWallet/challengeGoldContinuedInvestment", (u, f) -> store.continueInvestment(u));
    }

    /** Starts on 127.0.0.1 (port 0: a free port) with the seed of the system property ledian.server.seed or stubs/server/seed.json. */
    public static Server start(int port) throws IOException {
        return start(port, new File(System.getProperty("ledian.server.seed", "stubs/server/seed.json")));
    }

    public static Server start(int port, File seedFile) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        File uploads = Files.createTempDirectory("ledian-uploads").toFile();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Server server = new Server(http, new Store(seed, uploads), seedFile.getAbsoluteFile().getParentFile());
        server.store.setBaseUrl(server.getBaseUrl());
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ (with the trailing slash that relative Retrofit paths need). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        http.stop(0);
        File[] files = store.uploadDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        store.uploadDir().delete();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server server = args.length > 1 ? start(port, new File(args[1])) : start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[server] listening on " + server.getBaseUrl());
    }

    // ---- HTTP -----------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.startsWith("files/")) {
                    sendFile(ex, store.uploadDir(), path.substring("files/".length()));
                } else if (path.startsWith("download/")) {
                    sendFile(ex, new File(seedDir, "files"), path.substring("download/".length()));
                } else if (path.equals("invite")) {
                    Map<String, String> q = decode(ex.getRequestURI().getRawQuery());
                    sendJson(ex, path, reply(() -> store.invite(q.get("inviter"), q.get("code"))));
                } else {
                    sendStatus(ex, 404, "not found");
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                sendStatus(ex, 405, "method not allowed");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.equals("ledian/file/uploadOSS")) {
                Map<String, String> q = decode(ex.getRequestURI().getRawQuery());
                List<Part> parts = multipart(body, type);
                sendJson(ex, path, checked(ex, q, true, u -> {
                    List<String> names = new ArrayList<>();
                    for (Part p : parts) {
                        if (p.filename != null) {
                            int dot = p.filename.lastIndexOf('.');
                            String name = store.newUploadName(dot >= 0 ? p.filename.substring(dot) : ".jpg");
                            Files.write(new File(store.uploadDir(), name).toPath(), p.data);
                            names.add(name);
                        }
                    }
                    return store.upload(u, q, names);
                }));
                return;
            }
            Map<String, String> f = decode(new String(body, StandardCharsets.UTF_8));
            if (path.equals("user/login")) {
                sendJson(ex, path, checked(ex, f, false, u -> store.login(f)));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                sendStatus(ex, 404, "no such path: " + path);
                return;
            }
            sendJson(ex, path, checked(ex, f, true, u -> route.call(u, f)));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            sendStatus(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    interface Call {
        Object call(Store.User user) throws IOException;
    }

    interface Plain {
        Object call() throws IOException;
    }

    /** The signature check, then (when needed) the token, then the call, as an envelope. */
    private JSONObject checked(HttpExchange ex, Map<String, String> fields, boolean needsUser, Call call) throws IOException {
        String key = ex.getRequestHeaders().getFirst("key");
        String signed = OruitMD5.getMD5UpperCaseStr(JSONObject.toJSONString(fields, SerializerFeature.SortField));
        if (key == null || !signed.equals(OruitKey.decrypt(SIGN_KEY, key))) {
            return envelope("1", "签名校验失败", null);
        }
        if (!needsUser) {
            return reply(() -> call.call(null));
        }
        Store.User user = store.userByToken(fields.get("diandiToken"));
        if (user == null) {
            return envelope("900", "登录已失效，请重新登录", null);
        }
        return reply(() -> call.call(user));
    }

    private static JSONObject reply(Plain call) throws IOException {
        try {
            return envelope("0", "成功", call.call());
        } catch (Store.Refusal r) {
            return envelope("1", r.getMessage(), null);
        }
    }

    private static JSONObject envelope(String code, String msg, Object datas) {
        JSONObject e = new JSONObject(true);
        e.put("code", code);
        e.put("msg", msg);
        e.put("datas", datas);
        return e;
    }

    private static void sendJson(HttpExchange ex, String path, JSONObject envelope) throws IOException {
        System.out.println("[server] " + path + " -> " + envelope.getString("code")
                + ("0".equals(envelope.getString("code")) ? "" : " " + envelope.getString("msg")));
        send(ex, 200, "application/json;charset=UTF-8", envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendStatus(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange ex, File dir, String relative) throws IOException {
        File file = new File(dir, URLDecoder.decode(relative, "UTF-8")).getCanonicalFile();
        if (!file.getPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) {
            sendStatus(ex, 404, "not found");
            return;
        }
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Form or query text into a HashMap filled in the order the fields arrive. */
    private static Map<String, String> decode(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    static class Part {
        String name, filename;
        byte[] data;
    }

    /** The parts of a multipart/form-data body. */
    private static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                }
            }
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            parts.add(part);
            pos = next + 2;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
