/*
 * STAND-IN for the forecast web API, which can't be had here. It answers
 * GET /forecast/<key>/<lat>,<lon>?units=us|ca on loopback with the fields that ForecastIOAPI reads,
 * for the place in places.txt nearest to the asked coordinates, in the asked units (us: °F and mph;
 * ca: °C and km/h). Sunrise and sunset go out as epoch seconds for today and the next four days.
 *
 * Start: java stubs/forecast/ForecastServer.java [port [data file]]   (port 8080, stubs/forecast/places.txt)
 * Then run the app with -Dforecast.url=http://127.0.0.1:<port>/forecast/KEY/
 */
package forecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForecastServer {

    /**
     * Any key is accepted here, whereas the real forecast service refuses a request whose key it
     * does not know.
     */
    static final Pattern PATH = Pattern.compile("/forecast/[^/]+/(-?[0-9.]+),(-?[0-9.]+)");
    static final Pattern UNITS = Pattern.compile("(?:^|&)units=([^&]*)");

    /** One place's line of the data file, followed by its day lines. */
    static class Place {
        String[] now;
        List<String[]> days = new ArrayList<>();
    }

    final List<Place> places = new ArrayList<>();

    ForecastServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("place")) {
                places.add(new Place());
                places.get(places.size() - 1).now = f;
            } else if (f[0].equals("day")) {
                places.get(places.size() - 1).days.add(f);
            }
        }
    }

    /** Starts a server on loopback; port 0 takes a free one. */
    public static HttpServer start(int port, Path data) throws IOException {
        ForecastServer forecast = new ForecastServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/forecast/", forecast::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/forecast/places.txt");
        HttpServer server = start(port, data);
        System.out.println("Forecast stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/forecast/KEY/");
    }

    void handle(HttpExchange exchange) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        String query = exchange.getRequestURI().getQuery();
        Matcher units = UNITS.matcher(query == null ? "" : query);
        String unit = units.find() ? units.group(1) : "us";
        String body;
        int status = 200;
        try {
            if (!path.matches()) {
                throw new IllegalArgumentException("expected /forecast/<key>/<lat>,<lon>");
            }
            double lat = Double.parseDouble(path.group(1));
            double lon = Double.parseDouble(path.group(2));
            // Only us and ca get through here. The real service also accepts other unit sets such
            // as si, uk2 and auto, which this server answers with a 400.
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180 || !(unit.equals("us") || unit.equals("ca"))) {
                throw new IllegalArgumentException("coordinates or units out of range");
            }
            // The answer is the stored data of the nearest listed place, not a forecast for the
            // exact point asked. It carries only the fields built in answer, while the real
            // service returns many more blocks and fields.
            body = answer(nearest(lat, lon), unit.equals("us"), System.currentTimeMillis() / 1000);
        } catch (IllegalArgumentException e) {
            status = 400;
            body = "{\"code\":400,\"error\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The place with the shortest distance on an equirectangular projection. */
    Place nearest(double lat, double lon) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : places) {
            double dLat = Double.parseDouble(place.now[2]) - lat;
            double dLon = (Double.parseDouble(place.now[3]) - lon + 540) % 360 - 180;
            dLon *= Math.cos(Math.toRadians((lat + Double.parseDouble(place.now[2])) / 2));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    static String answer(Place place, boolean us, long nowSeconds) {
        String[] now = place.now;
        double offset = Double.parseDouble(now[4]);
        long offsetSeconds = Math.round(offset * 3600);
        // Midnight of the place's own date, as epoch seconds.
        long midnight = Math.floorDiv(nowSeconds + offsetSeconds, 86400) * 86400 - offsetSeconds;
        StringBuilder json = new StringBuilder();
        json.append("{\"offset\":").append(now[4])
                .append(",\"currently\":{\"icon\":\"").append(now[5])
                .append("\",\"temperature\":").append(temperature(now[6], us))
                .append(",\"humidity\":").append(now[7])
                .append(",\"windSpeed\":").append(speed(now[8], us))
                .append(",\"pressure\":").append(now[9])
                .append("},\"daily\":{\"data\":[");
        // The number of daily entries equals the place's day lines in the data file, whereas the
        // real service sends about a week of days.
        for (int i = 0; i < place.days.size(); i++) {
            String[] day = place.days.get(i);
            long dayStart = midnight + i * 86400L;
            json.append(i == 0 ? "" : ",")
                    .append("{\"temperatureMin\":").append(temperature(day[1], us))
                    .append(",\"temperatureMax\":").append(temperature(day[2], us))
                    .append(",\"icon\":\"").append(day[3])
                    .append("\",\"humidity\":").append(day[4])
                    .append(",\"windSpeed\":").append(speed(day[5], us))
                    .append(",\"sunriseTime\":").append(dayStart + secondsOfDay(day[6]))
                    .append(",\"sunsetTime\":").append(dayStart + secondsOfDay(day[7]))
                    .append("}");
        }
        return json.append("]}}").toString();
    }

    static double temperature(String celsius, boolean us) {
        double c = Double.parseDouble(celsius);
        return round(us ? c * 9 / 5 + 32 : c);
    }

    static double speed(String metresPerSecond, boolean us) {
        double speed = Double.parseDouble(metresPerSecond);
        return round(us ? speed * 3600 / 1609.344 : speed * 3.6);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static long secondsOfDay(String hhmm) {
        String[] parts = hhmm.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60;
    }
}
