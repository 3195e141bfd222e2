// Stand-in for the app's backend server, which can't be had here: a plain HTTP server on this
// machine that answers the calls of ApiInterface from the users and devices in stubs/backend/data.json,
// keeps device status changes in memory and serves the placeholder images whose URLs it hands out.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    public static final int PORT = 8080;
    static final Path DIR = Paths.get("stubs", "backend");

    static class Device {
        String id, name, mobile, imei, status;
        Integer activatedDaysAgo;
    }

    static class User {
        String id, name, mobile, email, shop, pincode, address, city, state, profilePic, paymentQr;
        int availableKey, totalKey;
        List<Device> devices;
    }

    static class Data {
        List<User> users;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("data.json"))) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with the data file's contents, as they are on disk. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String path = exchange.getRequestURI().getPath();
            User user = findUser(params.get("userId"));
            switch (path) {
                case "/api/profile":
                    json(exchange, 200, single("profile", user == null ? null : profile(user)));
                    return;
                case "/api/counts":
                    if (user == null) {
                        json(exchange, 404, single("message", "unknown user"));
                    } else {
                        json(exchange, 200, counts(user));
                    }
                    return;
                case "/api/loans":
                    json(exchange, 200, single("data", user == null ? new ArrayList<Device>() : user.devices));
                    return;
                case "/api/device/status":
                    Device device = findDevice(params.get("loanId"));
                    if (device == null) {
                        json(exchange, 404, single("message", "unknown device"));
                    } else {
                        device.status = params.get("status");
                        json(exchange, 200, single("status", device.status));
                    }
                    return;
                default:
                    Path image = DIR.resolve(path.substring(1));
                    if (path.startsWith("/images/") && Files.isRegularFile(image)) {
                        send(exchange, 200, "image/png", Files.readAllBytes(image));
                    } else {
                        json(exchange, 404, single("message", "not found"));
                    }
            }
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> profile(User user) {
        String base = "http://localhost:" + server.getAddress().getPort() + "/images/";
        Map<String, Object> profile = new HashMap<>();
        profile.put("email", user.email);
        profile.put("shop", user.shop);
        profile.put("pincode", user.pincode);
        profile.put("address", user.address);
        profile.put("city", user.city);
        profile.put("state", user.state);
        profile.put("profilePic", user.profilePic == null ? null : base + user.profilePic);
        profile.put("paymentQr", user.paymentQr == null ? null : base + user.paymentQr);
        return profile;
    }

    private Map<String, Object> counts(User user) {
        int today = 0, pending = 0, locked = 0;
        for (Device device : user.devices) {
            if (device.activatedDaysAgo != null && device.activatedDaysAgo == 0) {
                today++;
            }
            if ("Pending".equals(device.status)) {
                pending++;
            }
            if ("Locked".equals(device.status)) {
                locked++;
            }
        }
        Map<String, Object> counts = new HashMap<>();
        counts.put("todaysActivation", today);
        counts.put("pendingDevice", pending);
        counts.put("lockedDevice", locked);
        counts.put("availableKey", user.availableKey);
        counts.put("totalKey", user.totalKey);
        return counts;
    }

    private User findUser(String id) {
        for (User user : data.users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    private Device findDevice(String id) {
        for (User user : data.users) {
            for (Device device : user.devices) {
                if (device.id.equals(id)) {
                    return device;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private void json(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in on this machine until the process is stopped. */
    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("Backend stand-in on http://localhost:" + PORT + "/");
    }
}
