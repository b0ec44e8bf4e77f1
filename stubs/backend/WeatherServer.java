// Stands in for the weather service (the real one can't be had here): GET weather?lat=&lon=&appid=, values from the coordinates.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.Map;

/**
 * Runs a local HTTP server for a weather lookup. On /weather with a nonempty appid, it returns
 * JSON whose temperature, wind, humidity and sky are computed from the coordinates rather than
 * observed. Other paths give 404, and unparsable coordinates give 400.
 */
public class WeatherServer {
    private static final String[][] SKY = {{"Clear", "clear sky"}, {"Clouds", "broken clouds"},
            {"Rain", "light rain"}, {"Drizzle", "drizzle"}, {"Mist", "mist"}, {"Snow", "light snow"}};
    private HttpServer server;

    public static WeatherServer start(int port) throws IOException {
        WeatherServer w = new WeatherServer();
        w.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        w.server.createContext("/", WeatherServer::handle);
        w.server.start();
        return w;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = BackendServer.query(ex.getRequestURI().getRawQuery());
        JsonObject r = new JsonObject();
        int code = 200;
        if (!ex.getRequestURI().getPath().equals("/weather")) {
            code = 404;
        } else if (q.getOrDefault("appid", "").isEmpty()) {
            code = 401;
        } else {
            try {
                double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon"));
                double temp = 268.15 + 30 * Math.cos(Math.toRadians(lat)) + 2 * Math.sin(Math.toRadians(lon));
                double wind = 1 + Math.abs(lat + lon) % 9;
                int sky = temp < 273.15 ? 5 : (int) (Math.abs(lat * 7 + lon * 3) % 5);
                JsonObject main = new JsonObject(), w = new JsonObject(), item = new JsonObject();
                main.addProperty("temp", round(temp));
                main.addProperty("feels_like", round(temp - 0.7 * wind));
                main.addProperty("humidity", 40 + (int) Math.abs(lon) % 60);
                w.addProperty("speed", round(wind));
                item.addProperty("main", SKY[sky][0]);
                item.addProperty("description", SKY[sky][1]);
                JsonArray weather = new JsonArray();
                weather.add(item);
                r.addProperty("name", String.format(Locale.US, "Place %.2f,%.2f", lat, lon));
                r.add("main", main);
                r.add("wind", w);
                r.add("weather", weather);
            } catch (RuntimeException e) {
                code = 400;
            }
        }
        r.addProperty("cod", code);
        if (code != 200) r.addProperty("message", code == 401 ? "Invalid API key" : code == 404 ? "Not found" : "Wrong latitude or longitude");
        BackendServer.send(ex, code, r);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
