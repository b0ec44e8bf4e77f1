// Stands in for the app's web server (the real one can't be had here): APIInterface's endpoints, data in memory.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class BackendServer {
    /** The calls that carry an Access-Token header in APIInterface. */
    private static final Set<String> AUTH = Set.of("getuserlist.php", "searchuser.php", "getuserdetails.php",
            "updateuserprofile.php", "changepassword.php", "uploadimage.php", "updatefirbasetoken.php",
            "sendbattery.php", "findsender.php", "updatebatterytransferstatus.php", "updatetransferbattery.php",
            "completebatterytransfer.php", "getsendbatteryhistory.php", "getrecievebatteryhistory.php");

    static class U { String id, name, email, dob, password, gender, firebaseToken, imageType; byte[] image; }

    static class T { String id, from, to, pct, status = "0", received = "0"; LocalDateTime at = LocalDateTime.now(); }

    /** A refusal: answered as HTTP 200 {"success":false,"message":...} so the app shows it. */
    static class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    private final Map<String, U> users = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, T> transfers = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Gson gson = new Gson();
    private int nextId = 1;
    private HttpServer server;

    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer b = start(port);
        WeatherServer w = WeatherServer.start(args.length > 1 ? Integer.parseInt(args[1]) : port == 0 ? 0 : port + 1);
        System.out.println("backend: " + b.url());
        System.out.println("weather: " + w.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("images/")) {
                U u = users.get(path.substring(7));
                if (u == null || u.image == null) {
                    send(ex, 404, fail("No image"));
                } else {
                    send(ex, 200, u.imageType, u.image);
                }
                return;
            }
            JsonObject r = answer(path, ex);
            send(ex, r == null ? 404 : 200, r == null ? fail("Not found") : r);
        } catch (Refused e) {
            send(ex, 200, fail(e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 400, fail("Bad request: " + e));
        }
    }

    private JsonObject answer(String path, HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject b = raw.length == 0 || type.startsWith("multipart/") ? new JsonObject()
                : gson.fromJson(new String(raw, StandardCharsets.UTF_8), JsonObject.class);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String h = ex.getRequestHeaders().getFirst("Access-Token");
        String myId = h != null && h.startsWith("Bearer ") ? tokens.get(h.substring(7)) : null;
        U me = myId == null ? null : users.get(myId);
        if (me == null && AUTH.contains(path)) {
            throw new Refused("Your session has expired, please sign in again");
        }
        JsonObject r = ok(null);
        switch (path) {
            case "signup.php": {
                String email = s(b, "email");
                if (email == null || email.isEmpty() || s(b, "password") == null) throw new Refused("E-mail and password are required");
                if (byEmail(email) != null) throw new Refused("An account with this e-mail already exists");
                U u = new U();
                u.id = String.valueOf(nextId++);
                u.name = s(b, "name");
                u.email = email;
                u.dob = s(b, "dob");
                u.password = s(b, "password");
                u.gender = s(b, "gender");
                users.put(u.id, u);
                r = ok("Your account has been created, please sign in");
                r.addProperty("id", u.id);
                r.add("user", user(u));
                return r;
            }
            case "login.php": {
                U u = byEmail(s(b, "email"));
                if (u == null || !u.password.equals(s(b, "password"))) throw new Refused("Wrong e-mail or password");
                String token = UUID.randomUUID().toString();
                tokens.put(token, u.id);
                r = ok("Signed in");
                r.addProperty("token", token);
                r.add("user", user(u));
                return r;
            }
            case "forgotpassword.php": {
                U u = byEmail(s(b, "email"));
                if (u == null) throw new Refused("No account uses this e-mail");
                return ok("A mail to reset your password has been sent to " + u.email);
            }
            case "getuserlist.php":
            case "searchuser.php": {
                String text = path.startsWith("search") ? q.getOrDefault("search", "").toLowerCase(Locale.ROOT) : "";
                JsonArray list = new JsonArray();
                for (U u : new ArrayList<>(users.values())) {
                    if (u != me && String.valueOf(u.name).toLowerCase(Locale.ROOT).contains(text)) list.add(user(u));
                }
                r.add("user_list", list);
                return r;
            }
            case "getselecteduserdetails.php":
            case "getuserdetails.php": {
                U u = path.startsWith("getuser") ? me : users.get(q.get("user_id"));
                if (u == null) throw new Refused("No such user");
                r.add("user", user(u));
                return r;
            }
            case "updateuserprofile.php":
                if (s(b, "name") != null) me.name = s(b, "name");
                if (s(b, "dob") != null) me.dob = s(b, "dob");
                if (s(b, "gender") != null) me.gender = s(b, "gender");
                r = ok("Your profile has been updated");
                r.add("user", user(me));
                return r;
            case "changepassword.php":
                if (!me.password.equals(s(b, "old_password"))) throw new Refused("The old password does not match");
                if (s(b, "new_password") == null || s(b, "new_password").isEmpty()) throw new Refused("A new password is required");
                me.password = s(b, "new_password");
                return ok("Your password has been changed");
            case "uploadimage.php": {
                int at = type.indexOf("boundary=");
                String all = new String(raw, StandardCharsets.ISO_8859_1);
                int start = all.indexOf("\r\n\r\n");
                int end = at < 0 || start < 0 ? -1 : all.indexOf("\r\n--" + type.substring(at + 9).replace("\"", ""), start);
                if (end < 0) throw new Refused("Send the image as multipart/form-data");
                me.imageType = "application/octet-stream";
                for (String line : all.substring(0, start).split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) me.imageType = line.substring(13).trim();
                }
                me.image = Arrays.copyOfRange(raw, start + 4, end);
                r = ok("Your profile photo has been updated");
                r.add("user", user(me));
                return r;
            }
            case "updatefirbasetoken.php":
                me.firebaseToken = s(b, "firebase_token");
                return ok("Token saved");
            case "sendbattery.php": {
                U to = users.get(s(b, "receiver_user_id"));
                if (to == null) throw new Refused("No such user");
                T t = new T();
                t.id = String.valueOf(nextId++);
                t.from = me.id;
                t.to = to.id;
                t.pct = s(b, "battery_percentage");
                transfers.put(t.id, t);
                r = ok("Your request has been sent to " + to.name);
                r.addProperty("id", t.id);
                return r;
            }
            case "findsender.php":
                for (T t : newestFirst()) {
                    if (t.to.equals(me.id) && "0".equals(t.status)) {
                        r.addProperty("id", t.id);
                        r.add("user", user(users.get(t.from)));
                        r.addProperty("battery_percentage", t.pct);
                        return r;
                    }
                }
                throw new Refused("Nobody is sending you battery right now");
            case "getbatterytransferdetails.php":
            case "updatebatterytransferstatus.php":
            case "updatetransferbattery.php":
            case "completebatterytransfer.php": {
                T t = transfers.get(path.startsWith("get") ? q.get("transfer_id") : s(b, "id"));
                if (t == null) throw new Refused("No such transfer");
                if (path.startsWith("updatebattery")) t.status = s(b, "status");
                if (path.startsWith("updatetransfer")) t.received = s(b, "battery_percentage");
                if (path.startsWith("complete")) t.status = "1";
                r.addProperty("id", t.id);
                r.addProperty("status", t.status);
                r.addProperty("battery_percentage", path.startsWith("updatetransfer") ? t.received : t.pct);
                return r;
            }
            case "getsendbatteryhistory.php":
            case "getrecievebatteryhistory.php": {
                boolean sent = path.startsWith("getsend");
                JsonArray rows = new JsonArray();
                for (T t : newestFirst()) {
                    if (!(sent ? t.from : t.to).equals(me.id)) continue;
                    U other = users.get(sent ? t.to : t.from);
                    JsonObject row = new JsonObject();
                    row.addProperty("name", other.name);
                    row.addProperty("image_path", imagePath(other));
                    row.addProperty("date", t.at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
                    row.addProperty("time", t.at.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US)));
                    row.addProperty("battery_percentage", t.pct);
                    rows.add(row);
                }
                if (rows.size() == 0) throw new Refused(sent ? "You have not sent battery yet" : "You have not received battery yet");
                r.add("history_data", rows);
                return r;
            }
            default:
                return null;
        }
    }

    private List<T> newestFirst() {
        List<T> list = new ArrayList<>(transfers.values());
        Collections.reverse(list);
        return list;
    }

    private U byEmail(String email) {
        for (U u : new ArrayList<>(users.values())) {
            if (u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private String imagePath(U u) {
        return u.image == null ? "" : url() + "images/" + u.id;
    }

    private JsonObject user(U u) {
        JsonObject o = new JsonObject();
        String age = "";
        try {
            age = String.valueOf(Period.between(LocalDate.parse(u.dob), LocalDate.now()).getYears());
        } catch (RuntimeException ignored) {
            // no dob or not yyyy-MM-dd: no age
        }
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("dob", u.dob);
        o.addProperty("age", age);
        o.addProperty("gender", u.gender == null ? "" : u.gender);
        o.addProperty("image_path", imagePath(u));
        return o;
    }

    private static String s(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = ok(message);
        o.addProperty("success", false);
        return o;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
