// Stand-in for the SSP ad-config server that the ad layer's AdConfigManager asks for the ad sources
// of each placement (no such server can be had): serves GET ssp/config?channel=C on
// http://127.0.0.1:PORT/, the address the app's R.string.ad_config_server_url names. Replies
// {"ret":0,"data":{placeId:[{"platform","pos_id","weight"}, ...]}} with the placements of that
// channel. The placements and the sources it knows are in PLACEMENTS; a network pos id is
// "<platform>_<placement>".
package adconfigserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdConfigServer {
    public static final int PORT = 18091;

    /**
     * Channel 4008's placements and the ad networks that fill each, in the order they are tried:
     * splash (head unit, backup root unit), reward videos (main, retry, new-user main and retry,
     * reward), interstitial, native, video, draw, pop-up and recommend full-screen, and the
     * self-rendered splash (tracking unit).
     */
    private static final String[][] PLACEMENTS = {
            {"4008100", "tt", "gdt", "ks", "mt"},
            {"4008112", "tt", "ks"},
            {"4008101", "mt", "tt", "gdt", "ks"},
            {"4008102", "mt", "tt", "gdt", "ks"},
            {"4008113", "mt", "tt"},
            {"4008114", "mt", "tt"},
            {"4008108", "mt", "tt", "gdt", "ks"},
            {"4008104", "tt", "gdt", "mt"},
            {"4008105", "mt"},
            {"4008106", "mt"},
            {"4008109", "tt"},
            {"4008135", "mt"},
            {"4008136", "mt"},
            {"4008127", "mt"},
    };

    private static HttpServer server;
    private static final Map<String, JsonArray> sources = new LinkedHashMap<>();

    static {
        load();
    }

    /** Starts serving; a port already held by a running AdConfigServer (another test JVM) is used as is. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", AdConfigServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void load() {
        for (String[] row : PLACEMENTS) {
            JsonArray items = new JsonArray();
            for (int i = 1; i < row.length; i++) {
                items.add(item(row[i], row[i] + "_" + row[0], 1));
            }
            sources.put(row[0], items);
        }
    }

    private static JsonObject item(String platform, String posId, int weight) {
        JsonObject item = new JsonObject();
        item.addProperty("platform", platform);
        item.addProperty("pos_id", posId);
        item.addProperty("weight", weight);
        return item;
    }

    private static synchronized JsonObject config(String channel) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonArray> e : sources.entrySet()) {
            if (channel != null && e.getKey().startsWith(channel)) {
                data.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return data;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String channel = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("channel=")) {
                    channel = pair.substring("channel=".length());
                }
            }
        }
        JsonObject reply = new JsonObject();
        int status = 200;
        if (path.endsWith("/ssp/config") && channel != null && !channel.isEmpty()) {
            reply.addProperty("ret", 0);
            reply.add("data", config(channel));
        } else {
            status = 404;
            reply.addProperty("ret", 404);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
