// Stands in for the app's server behind ApiInterface, which can't be had here.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A small HTTP server on this machine answering every call of ApiInterface from in-memory state
 * loaded from the seed file (system property "alvaza.seed", default stubs/backend-seed.json).
 */
public class StubBackend implements HttpHandler {

    private static final String[] PROFILE = {"userid", "first_name", "last_name", "mobile", "city",
            "email", "vehicle_no", "category"};
    private static final String[] IMAGES = {"profile_pic", "license", "license_back", "rc", "insurance",
            "aadhar_id", "aadhar_back", "pancard", "police_verification", "local_permit", "india_permit", "noc"};
    private static final String[] TRIP_FROM_REQUEST = {"pickup", "destination", "pickup_address",
            "drop_address", "payment_mode", "rider_id", "driver_id"};

    private final HttpServer server;
    private final JsonObject seed;
    private final Path uploads;
    private JsonObject state;

    private StubBackend(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(
                Paths.get(System.getProperty("alvaza.seed", "stubs/backend-seed.json")), UTF_8)) {
            seed = new Gson().fromJson(reader, JsonObject.class);
        }
        uploads = Files.createTempDirectory("alvaza-uploads");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        reset();
    }

    public static StubBackend start(int port) {
        try {
            StubBackend backend = new StubBackend(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public synchronized void reset() {
        state = seed.deepCopy();
        for (File file : uploads.toFile().listFiles()) file.delete();
    }

    public void stop() {
        server.stop(0);
        reset();
        uploads.toFile().delete();
    }

    public synchronized JsonObject driver(String userId) {
        return copy(get("drivers", userId));
    }

    public synchronized JsonObject trip(String tripId) {
        return copy(get("trips", tripId));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String[] segments = exchange.getRequestURI().getRawPath().substring(1).split("/", -1);
        Map<String, String> p = new HashMap<>();
        for (int i = 2; i + 1 < segments.length; i += 2) {
            p.put(decode(segments[i].replace("+", "%2B")), decode(segments[i + 1].replace("+", "%2B")));
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        if (segments[0].equals("uploads") && segments.length == 2) {
            File file = uploads.resolve(decode(segments[1])).toFile();
            if (file.isFile()) {
                String fileType = URLConnection.guessContentTypeFromName(file.getName());
                send(exchange, 200, fileType == null ? "application/octet-stream" : fileType,
                        Files.readAllBytes(file.toPath()));
                return;
            }
        }
        JsonElement answer;
        try {
            answer = answer(segments[0] + "/" + (segments.length > 1 ? segments[1] : ""), p, body, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", new Gson().toJson(fail(e.toString())).getBytes(UTF_8));
            return;
        }
        send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                new Gson().toJson(answer == null ? fail("Not found") : answer).getBytes(UTF_8));
    }

    private JsonElement answer(String route, Map<String, String> p, byte[] body, String type) throws IOException {
        String userId = p.containsKey("userid") ? p.get("userid") : p.get("user_id");
        JsonObject d = get("drivers", userId);
        if (route.startsWith("driver/") && userId != null && d == null) return fail("Driver not found");
        JsonObject t = get("trips", p.get("trip_id"));
        if (route.startsWith("requests/") && p.containsKey("trip_id") && t == null) return fail("Trip not found");
        switch (route) {
            case "driver/signIn":
                for (JsonObject each : values("drivers")) {
                    if (p.get("email").equalsIgnoreCase(str(each, "email")) && p.get("password").equals(str(each, "password"))) {
                        return driverAnswer(each, "Signed in successfully");
                    }
                }
                return fail("Invalid email or password");
            case "driver/forgotPassword":
                for (JsonObject each : values("drivers")) {
                    if (p.get("email").equalsIgnoreCase(str(each, "email"))) {
                        return ok("A password reset link was sent to " + p.get("email"));
                    }
                }
                return fail("Email is not registered");
            case "driver/checkEmailPhone":
                for (JsonObject each : values("drivers")) {
                    if (p.get("email").equalsIgnoreCase(str(each, "email")) || p.get("mobile").equals(str(each, "mobile"))) {
                        return fail("Email or mobile number already registered");
                    }
                }
                return ok("Email and mobile number are available");
            case "driver/signUp":
                int id = 0;
                for (String key : state.getAsJsonObject("drivers").keySet()) id = Math.max(id, Integer.parseInt(key));
                d = new JsonObject();
                for (Map.Entry<String, String> field : p.entrySet()) d.addProperty(field.getKey(), field.getValue());
                d.addProperty("userid", String.valueOf(id + 1));
                d.addProperty("online_status", "0");
                d.addProperty("rating", "0");
                state.getAsJsonObject("drivers").add(String.valueOf(id + 1), d);
                return driverAnswer(d, "Registered successfully");
            case "driver/imageUpload":
            case "driver/documentUpload":
                return upload(body, type);
            case "driver/editProfile":
                return driverAnswer(d, "Driver details");
            case "driver/updateDetails":
                set(d, "first_name", p.get("firstname"));
                set(d, "last_name", p.get("lastname"));
                set(d, "mobile", p.get("mobile"));
                set(d, "city", p.get("city"));
                set(d, "email", p.get("email"));
                set(d, "vehicle_no", p.get("vehicle_no"));
                set(d, "profile_pic", p.get("profile_pic"));
                return ok("Profile updated successfully");
            case "driver/overallRating":
                JsonObject rating = ok(null);
                rating.add("rating", d.get("rating"));
                return rating;
            case "driver/updateDocuments":
                for (int i = 1; i < IMAGES.length; i++) {
                    if (p.get(IMAGES[i]) != null && !p.get(IMAGES[i]).isEmpty()) set(d, IMAGES[i], p.get(IMAGES[i]));
                }
                return ok("Documents updated successfully");
            case "driver/updateOnlineStatus":
                set(d, "online_status", p.get("online_status"));
                return ok("Online status updated");
            case "driver/getOnlineStatus":
                JsonObject online = ok(null);
                online.add("online_status", d.get("online_status"));
                return online;
            case "driver/updateLocation":
                set(d, "lat", p.get("lat"));
                set(d, "long", p.get("long"));
                return ok("Location updated");
            case "driver/yourEarningsList":
                return earnings(userId);
            case "rider/editProfile":
                JsonObject rider = get("riders", userId);
                if (rider == null) return fail("Rider not found");
                JsonObject riderAnswer = ok("Rider details");
                pick(rider, riderAnswer, "firstname", "lastname", "mobile");
                riderAnswer.addProperty("profile_pic", imageUrl(str(rider, "profile_pic")));
                return riderAnswer;
            case "requests/getRequestStatus":
                JsonObject request = copy(get("requests", p.get("request_id")));
                if (request == null) return fail("Request not found");
                request.addProperty("status", "Success");
                return request;
            case "requests/updateTrips":
                set(t, "trip_status", p.get("trip_status"));
                set(t, "accept_status", p.get("accept_status"));
                set(t, "total_distance", p.get("distance"));
                t.addProperty("total_price", Double.parseDouble(p.get("total_amount")));
                JsonObject location = new JsonObject();
                location.addProperty("lat", p.get("driver_lat"));
                location.addProperty("long", p.get("driver_long"));
                t.add("driver_location", location);
                return tripAnswer(t);
            case "requests/cancelTrips":
                set(t, "trip_status", p.get("trip_status"));
                set(t, "accept_status", p.get("accept_status"));
                set(t, "cancel_by", p.get("cancel_by"));
                return tripAnswer(t);
            case "requests/updateCashTripPaymentStatus":
                set(t, "payment_flag", p.get("payment_flag"));
                set(t, "payment_status", p.get("payment_flag"));
                set(t, "payment_fail_reason", p.get("payment_fail_reason"));
                return ok("1".equals(p.get("payment_flag")) ? "Payment received"
                        : "Payment not received: \"" + p.get("payment_fail_reason") + "\"");
            case "Settings/getCategory":
                JsonObject latest = null;
                for (JsonObject each : values("requests")) {
                    if (each.get("rider_id").getAsString().equals(p.get("riderId"))
                            && (latest == null || each.get("created").getAsInt() > latest.get("created").getAsInt())) {
                        latest = each;
                    }
                }
                JsonArray categories = new JsonArray();
                if (latest != null) categories.add(get("categories", str(latest, "category")));
                return categories;
            default:
                return null;
        }
    }

    private JsonObject upload(byte[] body, String type) throws IOException {
        String text = new String(body, ISO_8859_1);
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        int start = text.indexOf(boundary);
        int head = text.indexOf("\r\n\r\n", start);
        int end = text.indexOf("\r\n" + boundary, head);
        String headers = text.substring(start, head);
        String extension = headers.replaceAll("(?s).*filename=\"[^\"]*?(\\.\\w+)?\".*", "$1");
        String name = UUID.randomUUID() + (extension.equals(headers) ? "" : extension);
        Files.write(uploads.resolve(name), Arrays.copyOfRange(body, head + 4, end));
        JsonObject answer = ok("Image uploaded successfully");
        answer.addProperty("image_name", name);
        answer.addProperty("imageurl", url() + "uploads/" + name);
        return answer;
    }

    private JsonObject earnings(String userId) {
        JsonArray list = new JsonArray();
        BigDecimal totalPrice = BigDecimal.ZERO;
        int lastTripDate = 0;
        for (JsonObject trip : values("trips")) {
            JsonObject request = get("requests", str(trip, "request_id"));
            if (userId.equals(str(request, "driver_id")) && "4".equals(str(trip, "accept_status"))) {
                JsonObject row = new JsonObject();
                pick(trip, row, "trip_id", "total_price", "total_distance", "created");
                list.add(row);
                totalPrice = totalPrice.add(trip.get("total_price").getAsBigDecimal());
                lastTripDate = Math.max(lastTripDate, trip.get("created").getAsInt());
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("total_price", totalPrice);
        total.addProperty("total_trips", list.size());
        total.addProperty("last_tripDate", lastTripDate);
        JsonObject answer = ok(null);
        answer.add("list", list);
        answer.add("total", total);
        return answer;
    }

    private JsonObject driverAnswer(JsonObject d, String message) {
        JsonObject answer = ok(message);
        pick(d, answer, PROFILE);
        for (String image : IMAGES) answer.addProperty(image, imageUrl(str(d, image)));
        return answer;
    }

    /** A trip as the app reads it: no "status" field, the request's places and people added. */
    private JsonObject tripAnswer(JsonObject t) {
        JsonObject answer = t.deepCopy();
        JsonObject request = get("requests", str(t, "request_id"));
        pick(request, answer, TRIP_FROM_REQUEST);
        answer.add("car_category", request.get("category"));
        return answer;
    }

    private String imageUrl(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : url() + "uploads/" + name;
    }

    private JsonObject get(String table, String id) {
        return id == null ? null : state.getAsJsonObject(table).getAsJsonObject(id);
    }

    private Iterable<JsonObject> values(String table) {
        return () -> state.getAsJsonObject(table).entrySet().stream()
                .map(entry -> entry.getValue().getAsJsonObject()).iterator();
    }

    private static JsonObject copy(JsonObject record) {
        return record == null ? null : record.deepCopy();
    }

    private static String str(JsonObject record, String key) {
        return record.has(key) ? record.get(key).getAsString() : null;
    }

    private static void set(JsonObject record, String key, String value) {
        if (value != null) record.addProperty(key, value);
    }

    private static void pick(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) if (from.has(key)) to.add(key, from.get(key));
    }

    private static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Success");
        if (message != null) answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Fail");
        answer.addProperty("message", message);
        return answer;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
