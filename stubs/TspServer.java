/*
 * STAND-IN for the TSP backend, which can't be reached from here. Run with `java stubs/TspServer.java`
 * from the project root; settings come from stubs/tsp-server.properties. The app's hosts stay as
 * written and reach this server through the JVM's proxy setting, so it routes by path alone:
 *   /data/login/tokenDuration.do?account=&passwd=   passwd is the hex MD5 of the password; answers
 *       {"userId":..,"tokenStr":..} with a fresh token, else {"Flag":"0","Message":..}
 *   /data/RedisDataEdit/editRedisDataOnLogin.do?userId=&pushId=&deviceId=&tokenStr=   stores the
 *       push id when the token belongs to the user; answers true or false
 *   /api/Cmd/ChkVersionTsp (POST form ApkVer)   the download URL of the newer APK as a JSON string,
 *       or "" when ApkVer is current
 *   /apk/tsp.apk   the file named by apk.file
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TspServer {
    private static final Properties settings = new Properties();
    private static final Map<String, String> userIdOfToken = new ConcurrentHashMap<>();
    private static final Map<String, String> pushIdOfUser = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        try (InputStream in = new FileInputStream("stubs/tsp-server.properties")) {
            settings.load(in);
        }
        int port = Integer.parseInt(settings.getProperty("port"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/login/tokenDuration.do", TspServer::login);
        server.createContext("/data/RedisDataEdit/editRedisDataOnLogin.do", TspServer::pushId);
        server.createContext("/api/Cmd/ChkVersionTsp", TspServer::checkVersion);
        server.createContext("/apk/tsp.apk", TspServer::apk);
        server.start();
        System.out.println("TSP stand-in server on 127.0.0.1:" + port);
    }

    private static void login(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String account = settings.getProperty("account." + query.get("account"));
        if (account != null && md5(account.split(",", 2)[1]).equalsIgnoreCase(String.valueOf(query.get("passwd")))) {
            String userId = account.split(",", 2)[0];
            String token = UUID.randomUUID().toString();
            userIdOfToken.put(token, userId);
            send(exchange, 200, "{\"userId\":\"" + userId + "\",\"tokenStr\":\"" + token + "\"}");
        } else {
            send(exchange, 200, "{\"Flag\":\"0\",\"Message\":\"账号或密码错误\"}");
        }
    }

    private static void pushId(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String userId = userIdOfToken.get(String.valueOf(query.get("tokenStr")));
        boolean stored = userId != null && userId.equals(query.get("userId")) && query.get("pushId") != null;
        if (stored) pushIdOfUser.put(userId, query.get("pushId"));
        send(exchange, 200, String.valueOf(stored));
    }

    private static void checkVersion(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int apkVer;
        try {
            apkVer = Integer.parseInt(form(body).get("ApkVer"));
        } catch (NumberFormatException e) {
            send(exchange, 400, "\"ApkVer must be a number\"");
            return;
        }
        boolean newer = apkVer < Integer.parseInt(settings.getProperty("apk.version"));
        String host = exchange.getRequestHeaders().getFirst("Host");
        send(exchange, 200, newer ? "\"http://" + host + "/apk/tsp.apk\"" : "\"\"");
    }

    private static void apk(HttpExchange exchange) throws IOException {
        Path file = Paths.get(settings.getProperty("apk.file"));
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "no APK at " + file);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
        System.out.println("GET /apk/tsp.apk -> 200 " + file);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + code + " " + (text.length() > 80 ? text.substring(0, 80) : text));
    }
}
