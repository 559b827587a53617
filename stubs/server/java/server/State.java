// Backend replacement: the in-memory data of the app's backend (stands in for its database), seeded from server-seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {
    /** The seed file as read, not copied: the sections the fields below hold change with the state, the rest is only read. */
    final JsonObject seed;
    final List<JsonObject> cities = new ArrayList<JsonObject>();
    final JsonObject ads;
    final JsonArray carTree;
    final JsonArray projects;
    final JsonArray vips;
    final JsonArray acts;
    final JsonArray questions;
    final JsonObject zones;
    final List<JsonObject> fourS = new ArrayList<JsonObject>();
    final List<JsonObject> wash = new ArrayList<JsonObject>();
    final List<JsonObject> users = new ArrayList<JsonObject>();
    final List<JsonObject> cars = new ArrayList<JsonObject>();
    final List<JsonObject> orders = new ArrayList<JsonObject>();
    final List<JsonObject> cares = new ArrayList<JsonObject>();
    final List<JsonObject> coupons = new ArrayList<JsonObject>();
    final List<JsonObject> washRecords = new ArrayList<JsonObject>();
    final Map<String, String> codes = new HashMap<String, String>();
    final Map<String, Long> codeTimes = new HashMap<String, Long>();
    final Random random = new Random(20160301);
    private long nextId = 1000;

    State() {
        InputStream in = State.class.getResourceAsStream("/server-seed.json");
        if (in == null) {
            throw new IllegalStateException("server-seed.json is not on the class path");
        }
        seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            cities.add(e.getAsJsonObject());
        }
        ads = seed.getAsJsonObject("ads");
        carTree = seed.getAsJsonArray("carTree");
        projects = seed.getAsJsonArray("projects");
        vips = seed.getAsJsonArray("vips");
        acts = seed.getAsJsonArray("acts");
        questions = seed.getAsJsonArray("questions");
        zones = seed.getAsJsonObject("zones");
        addAll(fourS, seed.getAsJsonArray("fourS"));
        addAll(wash, seed.getAsJsonArray("wash"));
        addAll(coupons, seed.getAsJsonArray("coupons"));
        for (JsonObject c : coupons) {
            dates(c);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("password", md5(u.get("password").getAsString()));
            dates(u);
            for (JsonElement h : u.getAsJsonArray("xicheHistory")) {
                dates(h.getAsJsonObject());
            }
            if (u.has("recommended")) {
                for (JsonElement r : u.getAsJsonArray("recommended")) {
                    dates(r.getAsJsonObject());
                }
            }
            for (JsonElement c : u.remove("cars").getAsJsonArray()) {
                JsonObject car = c.getAsJsonObject();
                car.addProperty("uid", u.get("id").getAsInt());
                dates(car);
                cars.add(car);
            }
            users.add(u);
        }
        for (JsonElement e : seed.getAsJsonArray("washRecords")) {
            JsonObject r = e.getAsJsonObject();
            dates(r);
            washRecords.add(r);
        }
        // Orders and bought maintenance are made by the same code paths the calls use.
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            OrderHandlers.seedOrder(this, e.getAsJsonObject());
        }
    }

    private static void addAll(List<JsonObject> list, JsonArray array) {
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
    }

    /** Seed values "@-3" / "@+2 10:00" are days from today; they become real dates. */
    static void dates(JsonObject o) {
        for (String key : new ArrayList<String>(o.keySet())) {
            JsonElement v = o.get(key);
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("@")) {
                String[] parts = v.getAsString().substring(1).split(" ", 2);
                String day = day(Integer.parseInt(parts[0].replace("+", "")));
                o.addProperty(key, parts.length > 1 ? day + " " + parts[1] : day);
            }
        }
    }

    long newId() {
        return ++nextId;
    }

    // ---- lookups ----

    JsonObject user(int uid) {
        for (JsonObject u : users) {
            if (u.get("id").getAsInt() == uid) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByMobile(String mobile) {
        for (JsonObject u : users) {
            if (u.get("mobile").getAsString().equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    static int uid(JsonObject user) {
        return user.get("id").getAsInt();
    }

    /** The rows of a list (cars, orders, cares, coupons, wash records) that belong to the user. */
    static List<JsonObject> owned(List<JsonObject> list, JsonObject user) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject x : list) {
            // coupons not redeemed yet have no uid
            if (integer(x, "uid", 0) == uid(user)) {
                mine.add(x);
            }
        }
        return mine;
    }

    JsonObject car(JsonObject user, long id) {
        for (JsonObject c : owned(cars, user)) {
            if (c.get("id").getAsLong() == id) {
                return c;
            }
        }
        return null;
    }

    JsonObject city(String name) {
        for (JsonObject c : cities) {
            if (c.get("city").getAsString().equals(name)) {
                return c;
            }
        }
        return null;
    }

    boolean isOpen(String city) {
        JsonObject c = city(city);
        return c != null && "open".equals(c.get("state").getAsString());
    }

    /** The model (fourth level) of the car tree with its brand, series and make: the carType view of a user car. */
    JsonObject carType(String typeId) {
        for (JsonElement b : carTree) {
            JsonObject brand = b.getAsJsonObject();
            for (JsonElement s : brand.getAsJsonArray("subs")) {
                for (JsonElement m : s.getAsJsonObject().getAsJsonArray("subs")) {
                    for (JsonElement y : m.getAsJsonObject().getAsJsonArray("subs")) {
                        JsonObject year = y.getAsJsonObject();
                        if (year.get("id").getAsString().equals(typeId)) {
                            JsonObject t = new JsonObject();
                            t.addProperty("alias", year.get("alias").getAsString());
                            t.addProperty("brand", brand.get("name").getAsString());
                            t.addProperty("brandLogo", brand.get("logo").getAsString());
                            t.addProperty("level2", s.getAsJsonObject().get("name").getAsString());
                            t.addProperty("level3", m.getAsJsonObject().get("name").getAsString());
                            t.addProperty("level4", year.get("name").getAsString());
                            t.addProperty("typeId", typeId);
                            t.addProperty("typeLogo", year.get("logo").getAsString());
                            t.addProperty("year", year.get("year").getAsString());
                            return t;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The price level of a brand (1.0 when unknown). */
    double factor(String typeId) {
        JsonObject t = carType(typeId);
        if (t != null) {
            for (JsonElement b : carTree) {
                if (b.getAsJsonObject().get("name").getAsString().equals(t.get("brand").getAsString())) {
                    return b.getAsJsonObject().get("factor").getAsDouble();
                }
            }
        }
        return 1.0;
    }

    JsonObject fourS(String id) {
        for (JsonObject s : fourS) {
            if (s.get("id").getAsString().equals(id)) {
                return s;
            }
        }
        return null;
    }

    JsonObject washStore(String id) {
        for (JsonObject s : wash) {
            if (s.get("id").getAsString().equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** 4S stores of a city (any city when null) that serve a brand (any brand when null). */
    List<JsonObject> fourSFor(String city, String brand) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject s : fourS) {
            boolean cityOk = city == null || s.get("city").getAsString().equals(city);
            boolean brandOk = brand == null || s.getAsJsonArray("brands").contains(new JsonPrimitive(brand));
            if (cityOk && brandOk) {
                list.add(s);
            }
        }
        return list;
    }

    /** The 4S stores of a city (any city when null) serving the car type's brand, with distances, nearest first. */
    List<JsonObject> fourSNear(String city, String typeId, double lng, double lat) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject store : fourSFor(city, carType(typeId).get("brand").getAsString())) {
            list.add(withDistance(store, lng, lat));
        }
        sortByDistance(list);
        return list;
    }

    // ---- helpers ----

    /** Distance in metres between two points given in degrees. */
    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * r * Math.asin(Math.sqrt(a)));
    }

    /** A copy of a store with its distance (metres) from a point; 0 when the point is unknown (0/0). */
    static JsonObject withDistance(JsonObject store, double lng, double lat) {
        JsonObject s = store.deepCopy();
        double d = lng == 0 && lat == 0 ? 0 : distance(lng, lat, s.get("lon").getAsDouble(), s.get("lat").getAsDouble());
        s.addProperty("distance", d);
        return s;
    }

    static void sortByDistance(List<JsonObject> stores) {
        stores.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
    }

    /** The point as the app reads it back: [lat, lng]. */
    static JsonArray myLoc(double lng, double lat) {
        JsonArray loc = new JsonArray();
        loc.add(lat);
        loc.add(lng);
        return loc;
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int integer(JsonObject o, String key, int dflt) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return dflt;
        }
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    /** Money rounded to cents. */
    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
