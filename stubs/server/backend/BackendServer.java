// Stand-in for the app's real backend, which is not available. It keeps everything in memory and
// answers the app's calls with JSON computed from what was posted to it before.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * In-memory HTTP server on localhost that answers the app's backend calls (register, list, like,
 * favourites, matches, profiles, counters, purchases) with the JSON its modal classes read.
 */
public class BackendServer {

    /** The server's settings: the M-Pesa number and the prices and discounts sent with list. */
    private static final Map<String, String> SETTINGS = Map.ofEntries(
            Map.entry("pin", "123456"),
            Map.entry("boostPrice1", "50"), Map.entry("boostPrice5", "200"), Map.entry("boostPrice10", "350"),
            Map.entry("boostDiscount5", "20"), Map.entry("boostDiscount10", "30"),
            Map.entry("chatPrice1", "30"), Map.entry("chatPrice5", "120"), Map.entry("chatPrice10", "210"),
            Map.entry("chatDiscount5", "20"), Map.entry("chatDiscount10", "30"),
            Map.entry("favPrice1", "20"), Map.entry("favPrice5", "80"), Map.entry("favPrice10", "140"),
            Map.entry("favDiscount5", "20"), Map.entry("favDiscount10", "30"),
            Map.entry("plusPrice1", "500"), Map.entry("plusPrice3", "1200"), Map.entry("plusPrice6", "2100"),
            Map.entry("plusDiscount3", "20"), Map.entry("plusDiscount6", "30"));

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** One registered user with their profile, position, counters, likes, matches and favourites. */
    private static class User {
        final String handsetId;
        final Map<String, String> fields = new HashMap<>();
        byte[] image;
        Double lat;
        Double lng;
        int boost;
        int chat = 1;
        int favourite = 1;
        boolean subscribed;
        final Set<String> liked = new HashSet<>();
        final Map<String, LocalDateTime> matches = new LinkedHashMap<>();
        final Map<String, LocalDateTime> favourites = new LinkedHashMap<>();

        User(String handsetId) {
            this.handsetId = handsetId;
        }

        String get(String field) {
            return fields.getOrDefault(field, "");
        }
    }

    private final HttpServer http;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Map<String, String>> transactions = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final byte[] placeholder;

    private BackendServer(int port) throws IOException {
        placeholder = placeholderPng();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Binds to 127.0.0.1:port, starts serving and returns the running server. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    /** Stops serving at once. */
    public void stop() {
        http.stop(0);
    }

    /** Starts the server on port 8187 (or args[0]) and keeps running. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8187;
        start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + port + "/");
    }

    /** The user's counters (boost, chat, favourite, isSubscribed), or null when unknown. */
    public synchronized Map<String, String> user(String handsetId) {
        User u = users.get(handsetId);
        return u == null ? null : counters(u);
    }

    /** Copies of the recorded transactions, oldest first; "success" is "true" or "false". */
    public synchronized List<Map<String, String>> transactions() {
        List<Map<String, String>> copy = new ArrayList<>();
        transactions.forEach(t -> copy.add(new LinkedHashMap<>(t)));
        return copy;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("images/")) {
                User u = users.get(path.substring(7));
                byte[] image = path.equals("images/placeholder.png") ? placeholder : u == null ? null : u.image;
                if (image == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                boolean png = image.length > 1 && (image[0] & 0xff) == 0x89 && image[1] == 'P';
                send(ex, png ? "image/png" : "image/jpeg", image);
                return;
            }
            Map<String, String> p = params(ex);
            Object answer = switch (path) {
                case "register" -> register(p);
                case "list" -> list(p);
                case "like" -> like(p);
                case "promote" -> promote(p);
                case "plusfavorite" -> plusFavourite(p);
                case "minusfavorite" -> minusFavourite(p);
                case "getfkiss" -> matchesAndFavourites(p);
                case "profile" -> profile(p);
                case "shakeit" -> shakeIt(p);
                case "sendchat" -> sendChat(p);
                case "transaction" -> transaction(p);
                case "confirmpayment" -> confirmPayment(p);
                default -> null;
            };
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                send(ex, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private Map<String, Object> register(Map<String, String> p) {
        String id = p.getOrDefault("handsetId", "");
        if (id.isEmpty()) {
            return answer("NOK", "message", "handsetId is missing.");
        }
        byte[] image = null;
        if (!p.getOrDefault("image", "").isEmpty()) {
            try {
                image = Base64.getMimeDecoder().decode(p.get("image"));
            } catch (IllegalArgumentException e) {
                return answer("NOK", "message", "The picture could not be read.");
            }
        }
        boolean isNew = !users.containsKey(id);
        User u = users.computeIfAbsent(id, User::new);
        for (String f : List.of("name", "age", "email", "gender", "employment", "qualification", "userBio", "interest")) {
            if (!p.getOrDefault(f, "").isEmpty()) {
                u.fields.put(f, p.get(f));
            }
        }
        if (image != null) {
            u.image = image;
        }
        return answer("OK", "message", isNew ? "Registered." : "Profile updated.", "imageUri", imageUri(u));
    }

    private Map<String, Object> list(Map<String, String> p) {
        User me = users.get(p.getOrDefault("handsetId", ""));
        Map<String, Object> a = new LinkedHashMap<>(SETTINGS);
        if (me == null) {
            a.putAll(Map.of("boost", "0", "chat", "0", "favourite", "0", "isSubscribed", "N"));
            a.put("country", country(number(p.get("latitude")), number(p.get("longitude"))));
            a.putAll(Map.of("status", "NOK", "msg", "Please register first.", "data", List.of()));
            return a;
        }
        Double lat = number(p.get("latitude"));
        Double lng = number(p.get("longitude"));
        if (lat != null && lng != null) {
            me.lat = lat;
            me.lng = lng;
        }
        a.putAll(counters(me));
        a.put("country", country(me.lat, me.lng));
        List<User> found = new ArrayList<>();
        for (User u : users.values()) {
            if (u != me && me.lat != null && u.lat != null && !me.liked.contains(u.handsetId)
                    && u.get("gender").equalsIgnoreCase(p.getOrDefault("searching", ""))) {
                found.add(u);
            }
        }
        found.sort(Comparator.comparingDouble(u -> km(me, u)));
        List<Map<String, String>> data = new ArrayList<>();
        found.forEach(u -> data.add(profileOf(u, me)));
        a.put("status", data.isEmpty() ? "NOK" : "OK");
        if (data.isEmpty()) {
            a.put("msg", "No one found near you. Try again later.");
        }
        a.put("data", data);
        return a;
    }

    private Map<String, Object> like(Map<String, String> p) {
        User me = users.get(p.getOrDefault("handsetId", ""));
        User other = users.get(p.getOrDefault("bHandsetId", ""));
        if (me == null || other == null || me == other) {
            return answer("NOK", "message", "User not found.");
        }
        me.liked.add(other.handsetId);
        if (!other.liked.contains(me.handsetId)) {
            return answer("OK", "message", "Liked");
        }
        LocalDateTime now = LocalDateTime.now();
        me.matches.putIfAbsent(other.handsetId, now);
        other.matches.putIfAbsent(me.handsetId, now);
        return answer("OK", "message", "It's a match!");
    }

    private Map<String, Object> promote(Map<String, String> p) {
        User me = users.get(p.getOrDefault("handsetId", ""));
        if (me == null || me.boost <= 0) {
            return answer("NOK", "message", "You have no boosts left.", "boost", "0");
        }
        me.boost--;
        return answer("OK", "message", "Your profile has been boosted!!!", "boost", String.valueOf(me.boost));
    }

    private Map<String, Object> plusFavourite(Map<String, String> p) {
        User me = users.get(p.getOrDefault("handsetId", ""));
        User other = users.get(p.getOrDefault("bHandsetId", ""));
        if (me == null || other == null || me == other) {
            return answer("NOK", "message", "User not found.", "favourite", me == null ? "0" : String.valueOf(me.favourite));
        }
        if (!me.favourites.containsKey(other.handsetId)) {
            if (me.favourite <= 0) {
                return answer("NOK", "message", "You have no favourites left.", "favourite", "0");
            }
            me.favourite--;
            me.favourites.put(other.handsetId, LocalDateTime.now());
        }
        return answer("OK", "message", "Added to your favourites.", "favourite", String.valueOf(me.favourite));
    }

    private Map<String, Object> minusFavourite(Map<String, String> p) {
        User me = users.get(p.getOrDefault("handsetId", ""));
        if (me == null) {
            return answer("NOK", "message", "Please register first.", "favourite", "0");
        }
        me.favourites.remove(p.getOrDefault("bHandsetId", ""));
        return answer("OK", "message", "Removed from your favourites.", "favourite", String.valueOf(me.favourite));
    }

    private Map<String, Object> matchesAndFavourites(Map<String, String> p) {
        User me = users.get(p.getOrDefault("handsetId", ""));
        List<Map<String, String>> data = new ArrayList<>();
        List<Map<String, String>> data1 = new ArrayList<>();
        if (me != null) {
            me.matches.forEach((id, at) -> data.add(entry(users.get(id), me, "MATCH", at)));
            for (User u : users.values()) {
                if (u.favourites.containsKey(me.handsetId)) {
                    data.add(entry(u, me, "FAVOURITE", u.favourites.get(me.handsetId)));
                }
            }
            me.favourites.forEach((id, at) -> data1.add(entry(users.get(id), me, "FAVOURITE", at)));
        }
        boolean none = data.isEmpty() && data1.isEmpty();
        Map<String, Object> a = answer(none ? "NOK" : "OK", "data", data, "data1", data1);
        if (none) {
            a.put("message", "No matches or favourites yet.");
        }
        return a;
    }

    private Map<String, Object> profile(Map<String, String> p) {
        User other = users.get(p.getOrDefault("bhandsetId", ""));
        if (other == null) {
            return answer("NOK", "data", List.of());
        }
        return answer("OK", "data", List.of(profileOf(other, users.get(p.getOrDefault("handsetId", "")))));
    }

    private Map<String, Object> shakeIt(Map<String, String> p) {
        User me = users.get(p.getOrDefault("handsetId", ""));
        String gender = p.getOrDefault("gender", "");
        List<User> others = new ArrayList<>();
        for (User u : users.values()) {
            if (u != me && !u.get("gender").isEmpty() && !u.get("gender").equalsIgnoreCase(gender)) {
                others.add(u);
            }
        }
        if (others.isEmpty()) {
            return answer("NOK", "data", List.of());
        }
        return answer("OK", "data", List.of(profileOf(others.get(random.nextInt(others.size())), me)));
    }

    private Map<String, Object> sendChat(Map<String, String> p) {
        User me = users.get(p.getOrDefault("handsetId", ""));
        if (me == null || me.chat <= 0) {
            return answer("NOK", "message", "You have no direct chats left.", "chat", "0");
        }
        me.chat--;
        return answer("OK", "message", "You can now chat directly.", "chat", String.valueOf(me.chat));
    }

    private Map<String, Object> transaction(Map<String, String> p) {
        User me = users.get(p.getOrDefault("handsetId", ""));
        String type = p.getOrDefault("type", "").toUpperCase(Locale.ROOT);
        Double count = number(p.get("count"));
        boolean ok = me != null && count != null && "SUCCESS".equals(p.get("transaction"))
                && List.of("BOOST", "FAV", "CHAT", "SLAYPLUS").contains(type);
        Map<String, String> t = new LinkedHashMap<>();
        for (String f : List.of("handsetId", "count", "type", "orderId", "purchaseToken", "transaction", "refCode")) {
            t.put(f, p.getOrDefault(f, ""));
        }
        t.put("success", String.valueOf(ok));
        transactions.add(t);
        if (me == null) {
            return answer("NOK", "message", "Please register first.", "chat", "0", "boost", "0", "favourite", "0", "isSubscribed", "N");
        }
        if (ok) {
            switch (type) {
                case "BOOST" -> me.boost += count.intValue();
                case "FAV" -> me.favourite += count.intValue();
                case "CHAT" -> me.chat += count.intValue();
                default -> me.subscribed = true;
            }
        }
        Map<String, Object> a = answer("OK");
        a.putAll(counters(me));
        return a;
    }

    private Map<String, Object> confirmPayment(Map<String, String> p) {
        return answer("NOK", "isMpesa", "N", "message", "No M-Pesa payment from " + p.getOrDefault("mobile", "")
                + " was found. Pay to " + SETTINGS.get("pin") + " and try again.");
    }

    /** A UserListModal for u, with the distance from me when both positions are known. */
    private Map<String, String> profileOf(User u, User me) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("handsetId", u.handsetId);
        m.put("name", u.get("name"));
        m.put("age", age(u.get("age")));
        m.put("distance", distance(me, u));
        m.put("employment", u.get("employment"));
        m.put("education", u.get("qualification"));
        m.put("userBio", u.get("userBio"));
        m.put("interest", u.get("interest"));
        m.put("imageUri", imageUri(u));
        m.put("imageUri1", "");
        m.put("imageUri2", "");
        m.put("imageUri3", "");
        return m;
    }

    /** A MatchesModal / FavouriteModal for u as seen by me. */
    private Map<String, String> entry(User u, User me, String type, LocalDateTime at) {
        Map<String, String> m = profileOf(u, me);
        m.put("bHandsetId", m.remove("handsetId"));
        m.put("gender", u.get("gender"));
        m.put("type", type);
        m.put("receiveAt", at.format(TIME));
        return m;
    }

    private Map<String, String> counters(User u) {
        return new LinkedHashMap<>(Map.of("boost", String.valueOf(u.boost), "chat", String.valueOf(u.chat),
                "favourite", String.valueOf(u.favourite), "isSubscribed", u.subscribed ? "Y" : "N"));
    }

    private String imageUri(User u) {
        String root = "http://localhost:" + http.getAddress().getPort() + "/images/";
        return u.image == null ? root + "placeholder.png" : root + u.handsetId;
    }

    private static Map<String, Object> answer(String status, Object... pairs) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("status", status);
        for (int i = 0; i < pairs.length; i += 2) {
            a.put((String) pairs[i], pairs[i + 1]);
        }
        return a;
    }

    /** Whole years from a y-m-d birth date to today, or "" when it can't be read. */
    private static String age(String birth) {
        try {
            String[] d = birth.split("-");
            LocalDate born = LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
            return String.valueOf(Period.between(born, LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String distance(User me, User u) {
        return me == null || me.lat == null || u.lat == null ? "" : String.format(Locale.US, "%.1f", km(me, u));
    }

    /** Haversine distance in km. */
    private static double km(User a, User b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static String country(Double lat, Double lng) {
        boolean kenya = lat != null && lng != null && lat >= -4.72 && lat <= 5.03 && lng >= 33.9 && lng <= 41.9;
        return kenya ? "KE" : "INT";
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Query-string parameters plus, for a POST, the form-encoded body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decodeInto(p, ex.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            decodeInto(p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void decodeInto(Map<String, String> p, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /** A small solid-colour PNG served to users without a picture. */
    private static byte[] placeholderPng() throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xB0BEC5));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
