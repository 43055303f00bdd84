// Replacement for the SDK maker's small-program server, which can't be had here: serves the list and
// counts the click reports on 127.0.0.1, from a data file of its own (applets.json beside this file).
package smallprogramserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SmallProgramServer {
    private final HttpServer server;
    private final JsonObject applets;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    private SmallProgramServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            applets = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/applets/fx/getKeyValueByAppletId", exchange -> answer(exchange, list(form(exchange))));
        server.createContext("/applets/fx/addAppleysCount", exchange -> answer(exchange, count(form(exchange))));
        server.start();
    }

    public static SmallProgramServer start(int port, String dataFile) throws IOException {
        return new SmallProgramServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        SmallProgramServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("small-program server on " + server.baseUrl());
    }

    /** The address that Urls takes through the "xm.server" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/applets/fx";
    }

    public int count(String appletId, String keyName) {
        return counts.getOrDefault(appletId + "/" + keyName, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject list(Map<String, String> form) {
        JsonObject applet = applets.getAsJsonObject(String.valueOf(form.get("appletId")));
        JsonObject answer = new JsonObject();
        if (applet == null) {
            answer.addProperty("error", 1);
            answer.addProperty("errorMsg", "unknown appletId " + form.get("appletId"));
            answer.addProperty("ydk", "0");
            answer.add("kvvo", new JsonArray());
        } else {
            answer.addProperty("error", 0);
            answer.addProperty("errorMsg", "success");
            answer.add("ydk", applet.get("ydk"));
            answer.add("kvvo", applet.get("kvvo"));
        }
        return answer;
    }

    private JsonObject count(Map<String, String> form) {
        System.out.println("small-program server: report " + form);
        int count = counts.merge(form.get("appletId") + "/" + form.get("keyName"), 1, Integer::sum);
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 0);
        answer.addProperty("errorMsg", String.valueOf(count));
        return answer;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
