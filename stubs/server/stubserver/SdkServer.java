/*
 * Stand-in for the servers the app talks to, which can't be had here: the SDK's server (the MyCard
 * catalogue, orders and payment notices) and Google Play, which hands out the expansion file. One
 * plain HTTP server on the loopback port of AK_HOST in src/main/assets/platform_config.properties.
 * It keeps the form of the latest request to each path.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    public static final Map<String, Map<String, String>> lastForms = new ConcurrentHashMap<>();
    /** Each order id it issued, with its auth code. */
    public static final Map<String, String> issuedOrders = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrder = new AtomicInteger(1);
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        server.createContext("/mycard/index", ex -> {
            read(ex);
            reply(ex, new String(Files.readAllBytes(Paths.get("stubs/server/mycard_catalogue.json")), StandardCharsets.UTF_8));
        });
        server.createContext("/order", ex -> {
            read(ex);
            String orderId = "ORD" + nextOrder.getAndIncrement();
            String authCode = UUID.randomUUID().toString();
            issuedOrders.put(orderId, authCode);
            reply(ex, "{\"code\":1,\"data\":{\"orderid\":\"" + orderId + "\",\"auth_code\":\"" + authCode + "\"}}");
        });
        server.createContext("/mycard/pay", ex -> reply(ex, issuedOrders.containsKey(read(ex).getOrDefault("orderId", ""))
                ? "{\"code\":1}" : "{\"code\":-1004,\"msg\":\"no such order\"}"));
        server.createContext("/obb/", ex -> {
            byte[] file = expansionFile();
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The expansion file it hands out: a little over 256 KB of patterned bytes. */
    public static byte[] expansionFile() {
        byte[] file = new byte[256 * 1024 + 123];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31 + i / 997);
        }
        return file;
    }

    /** The port of AK_HOST in the app's settings. */
    public static int port() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/platform_config.properties")) {
            settings.load(in);
        }
        return URI.create(settings.getProperty("AK_HOST")).getPort();
    }

    private static Map<String, String> read(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        lastForms.put(ex.getRequestURI().getPath(), form);
        return form;
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
