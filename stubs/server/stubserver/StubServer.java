// Stand-in for the app's own back end (api/diary/remind/share.example), on the JDK's HTTP server, with its state in memory.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Clock;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Requests arrive with the app's host as the first path part ("/api/index/user/login", "/diary/index/weather", ...);
 * the rest of the path picks the endpoint. Replies are compact JSON ("result":0 on success); a bad or empty body
 * gets {"result":1,"msg":...} with HTTP 200, an unknown path HTTP 404.
 */
public class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final KeyPair keys;
    private final Store store = new Store();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException, GeneralSecurityException {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        keys = gen.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start() {
        return start(0);
    }

    private static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Base64 of the X.509 public key; the app's LoginActivity.publicKey is set to it. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The clock that decides "today" for sign-ins, daily limits and the forecast. */
    public void setClock(Clock clock) {
        synchronized (store) {
            store.clock = clock;
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on " + s.baseUrl());
        System.out.println("public key " + s.publicKeyBase64());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int slash = path.indexOf('/', 1);
            String sub = slash < 0 ? "" : path.substring(slash + 1);
            while (sub.endsWith("/")) sub = sub.substring(0, sub.length() - 1);
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (sub.startsWith("static/")) {
                if (!sub.endsWith(".png") && !sub.endsWith(".jpg")) {
                    send(ex, 404, "application/json; charset=utf-8", "{\"result\":404,\"msg\":\"not found\"}");
                    return;
                }
                send(ex, 200, "image/png", image(sub));
                return;
            }
            if (sub.equals("index/index/download") || sub.equals("index/index/downloadts")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>下载</h3><p>platform: "
                        + escape(query.get("platform")) + "</p></body></html>");
                return;
            }
            String reply;
            try {
                reply = route(sub, body, query);
            } catch (Store.Bad bad) {
                JSONObject o = new JSONObject(true);
                o.put("result", bad.code);
                o.put("msg", bad.getMessage());
                reply = o.toJSONString();
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", "{\"result\":404,\"msg\":\"no such endpoint\"}");
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", "{\"result\":500,\"msg\":\"" + escape(String.valueOf(e)) + "\"}");
        } finally {
            ex.close();
        }
    }

    private String route(String sub, String body, Map<String, String> query) {
        synchronized (store) {
            switch (sub) {
                case "index/user/register": return out(store.register(json(body)));
                case "index/user/getUserInfoBasic": return out(store.userInfoBasic(json(body)));
                case "index/user/getUserInfo": return out(store.userInfo(json(body)));
                case "index/index/getuserinfo": return out(store.userInfo(params(body, query)));
                case "index/user/login": return out(store.login(json(body)));
                case "index/user/bind": return out(store.bind(json(body)));
                case "index/user/saveuserinfo": return out(store.saveUserInfo(json(body)));
                case "index/index/sendsms": return out(store.sendSms(decrypt(body)));
                case "index/usertest/signedSimple": return out(store.signedSimple(json(body)));
                case "index/user/sign": return out(store.sign(json(body)));
                case "index/user/adorder": return out(store.adorder(json(body)));
                case "index/user/adcoin": return out(store.adcoin(json(body)));
                case "index/user/exchangeDetail": return out(store.exchangeDetail(json(body)));
                case "index/user/traceAction": return out(store.traceAction(json(body)));
                case "index/user/adsinterpm": return out(store.adsinterpm(json(body)));
                case "index/mall/goodslist": return out(store.goodslist(json(body)));
                case "index/mall/goodslistExchange": return out(store.goodslistExchange(json(body)));
                case "index/mall/exchangeorder": return out(store.exchangeorder(json(decrypt(body))));
                case "index/mall/buyorder": return out(store.buyorder(json(body)));
                case "index/mall/clientpayfaile": return out(store.clientpayfaile(json(body)));
                case "index/mall/buy": return out(store.buy(json(body)));
                case "index/mall/userOrderList": return out(store.userOrderList(json(body)));
                case "index/user/addressList": return out(store.addressList(json(body)));
                case "index/user/saveAddress": return out(store.saveAddress(json(body)));
                case "index/user/removeAddress": return out(store.removeAddress(json(body)));
                case "index/index/savefeedback": return out(store.saveFeedback(params(body, query)));
                case "index/index/feedbacks": return JSON.toJSONString(store.feedbacks(params(body, query)));
                case "index/weather": return out(Weather.forecast(body, store.clock));
                default: return null;
            }
        }
    }

    private static String out(JSONObject o) {
        return o.toJSONString();
    }

    /** The JSON object body; anything else is a bad request. */
    static JSONObject json(String body) {
        if (body == null || body.trim().isEmpty()) throw new Store.Bad("参数为空");
        try {
            Object o = JSON.parse(body.trim());
            if (o instanceof JSONObject) return (JSONObject) o;
        } catch (JSONException e) {
            // falls through to the error reply
        }
        throw new Store.Bad("参数格式错误");
    }

    /** A JSON or form body merged with the query string (for the GET and form endpoints). */
    private static JSONObject params(String body, Map<String, String> query) {
        JSONObject o = new JSONObject(true);
        o.putAll(query);
        String b = body == null ? "" : body.trim();
        if (b.startsWith("{")) {
            o.putAll(json(b));
        } else if (!b.isEmpty()) {
            o.putAll(form(b));
        }
        return o;
    }

    /** Base64 (line breaks allowed) of RSA/ECB/PKCS1Padding blocks made with publicKeyBase64(). */
    private String decrypt(String body) {
        if (body == null || body.trim().isEmpty()) throw new Store.Bad("参数为空");
        try {
            byte[] data = Base64.getMimeDecoder().decode(body.trim());
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            if (data.length == 0 || data.length % 128 != 0) throw new Store.Bad("密文错误");
            for (int i = 0; i < data.length; i += 128) {
                plain.write(cipher.doFinal(data, i, 128));
            }
            return new String(plain.toByteArray(), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | IOException e) {
            throw new Store.Bad("密文错误");
        }
    }

    /** A solid-colour PNG placeholder for an image path, the colour taken from the path. */
    private byte[] image(String path) {
        return images.computeIfAbsent(path, p -> {
            System.setProperty("java.awt.headless", "true");
            int w = 240, h = 240;
            if (p.contains("banner")) {
                w = 750;
                h = 360;
            } else if (p.contains("detail")) {
                w = 750;
                h = 500;
            }
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((p.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return png.toByteArray();
        });
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                throw new Store.Bad("参数格式错误");
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "&lt;");
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
