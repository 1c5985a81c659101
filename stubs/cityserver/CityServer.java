// Stand-in for the city lookup server that CityIdClient calls (no such server can be had): serves
// GET ip/cityid (city of the caller's address) and GET location/cityid (nearest known city to
// lng/lat) on http://127.0.0.1:PORT/, the address the app's R.string.city_server_base_url names.
// Replies {"data": cityId}, with "" when no city is known. The cities and addresses it knows are
// registered through addCity and mapAddress.
package cityserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CityServer {
    public static final int PORT = 18723;

    private static HttpServer server;
    private static final Map<String, double[]> cities = new LinkedHashMap<>();
    private static final Map<String, String> addressCities = new HashMap<>();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", CityServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        cities.clear();
        addressCities.clear();
    }

    public static synchronized void addCity(String cityId, double lng, double lat) {
        cities.put(cityId, new double[]{lng, lat});
    }

    public static synchronized void mapAddress(String address, String cityId) {
        addressCities.put(address, cityId);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String cityId;
        int status = 200;
        if (path.endsWith("/ip/cityid")) {
            cityId = cityOfAddress(exchange.getRemoteAddress().getAddress().getHostAddress());
        } else if (path.endsWith("/location/cityid")) {
            cityId = nearestCity(query.get("lng"), query.get("lat"));
        } else {
            cityId = null;
            status = 404;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("data", cityId == null ? "" : cityId);
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized String cityOfAddress(String address) {
        return addressCities.get(address);
    }

    private static synchronized String nearestCity(String lngText, String latText) {
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(lngText);
            lat = Double.parseDouble(latText);
        } catch (Exception e) {
            return null;
        }
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<String, double[]> city : cities.entrySet()) {
            double dLng = city.getValue()[0] - lng;
            double dLat = city.getValue()[1] - lat;
            double distance = dLng * dLng + dLat * dLat;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city.getKey();
            }
        }
        return best;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }
}
