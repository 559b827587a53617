// Backend replacement: the backend's car-wash calls (wash stores by city/zone or nearby, favourites, wash records and
// their ratings, the wash fund account).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class WashHandlers {
    /** Wash record states after 0 (bought, not washed yet): washed and to be rated, rated. */
    static final int TO_RATE = 1;
    static final int RATED = 2;
    /**
     * Wash fund history kinds as the app labels them (0 given, 1 coupon code imported, 2 topped up, 3 refund,
     * 4 wash paid, 5 withdrawn): money in from a redeemed code.
     */
    static final int IN = 1;

    WashHandlers(final BackendServer server) {
        // xiche/get/{city}/{zone or "0"}/{lng}/{lat}/{start}/{count} -> {content:[store], myLoc:[lat, lng]}
        server.route("xiche/get", c -> {
            State s = server.state();
            String city = c.param(0);
            String zone = c.param(1);
            double lng = c.doubleParam(2);
            double lat = c.doubleParam(3);
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject store : s.wash) {
                boolean inZone = "0".equals(zone) || zone.equals(State.str(store, "district"))
                        || Arrays.asList(store.get("zones").getAsString().split(",")).contains(zone);
                if (store.get("city").getAsString().equals(city) && inZone) {
                    found.add(State.withDistance(store, lng, lat));
                }
            }
            return page(s, c.userOrNull(), found, (int) c.longParam(4), (int) c.longParam(5), lng, lat);
        });
        // xiche/nearby/{lng}/{lat}/{radius m}/{start}/{count} -> {content:[store], myLoc:[lat, lng]}
        server.route("xiche/nearby", c -> {
            State s = server.state();
            double lng = c.doubleParam(0);
            double lat = c.doubleParam(1);
            double radius = c.doubleParam(2);
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject store : s.wash) {
                JsonObject d = State.withDistance(store, lng, lat);
                if (d.get("distance").getAsDouble() <= radius) {
                    found.add(d);
                }
            }
            return page(s, c.userOrNull(), found, (int) c.longParam(3), (int) c.longParam(4), lng, lat);
        });
        // xiche/favor/add/{storeId}, xiche/favor/delete/{storeId}
        server.route("xiche/favor/add", c -> favor(server.state(), c, true));
        server.route("xiche/favor/delete", c -> favor(server.state(), c, false));
        // xiche/score/{code}/{score}/{score1}/{score2}/{score3} POST text -> the wash is rated
        server.route("xiche/score", c -> {
            State s = server.state();
            JsonObject user = c.user();
            JsonObject record = record(s, user, c.param(0));
            if (record.get("state").getAsInt() != TO_RATE) {
                throw new BackendServer.HttpError(409, "not to be rated");
            }
            int[] scores = new int[4];
            for (int i = 0; i < 4; i++) {
                scores[i] = Math.max(0, Math.min(50, (int) c.longParam(i + 1)));
            }
            String text = c.body == null ? "" : c.body;
            record.addProperty("state", RATED);
            record.addProperty("score", scores[0]);
            record.addProperty("subscore1", scores[1]);
            record.addProperty("subscore2", scores[2]);
            record.addProperty("subscore3", scores[3]);
            record.addProperty("scoreText", text);
            record.addProperty("scoreDate", State.now());
            JsonObject review = new JsonObject();
            String name = State.str(user, "name");
            String mobile = user.get("mobile").getAsString();
            review.addProperty("name", name != null && !name.isEmpty() ? name : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
            review.addProperty("date", State.now());
            review.addProperty("score", scores[0]);
            review.addProperty("subscore1", scores[1]);
            review.addProperty("subscore2", scores[2]);
            review.addProperty("subscore3", scores[3]);
            review.addProperty("text", text);
            store(s, record.get("storeId").getAsString()).getAsJsonArray("reviews").add(review);
            return "1";
        });
        // myxiche/get -> [wash record]
        server.route("myxiche/get", c -> {
            State s = server.state();
            List<JsonObject> mine = State.owned(s.washRecords, c.user());
            JsonArray list = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject r = mine.get(i);
                JsonObject store = s.washStore(r.get("storeId").getAsString());
                JsonObject v = washView(s, r);
                v.addProperty("address", store.get("address").getAsString());
                v.addProperty("thumb", store.get("thumb").getAsString());
                v.addProperty("storeId", store.get("id").getAsString());
                for (String key : new String[] {"subscore1", "subscore2", "subscore3"}) {
                    v.addProperty(key, State.integer(r, key, 0));
                }
                list.add(v);
            }
            return list;
        });
        // account/xiche/get -> {balance, history:[{transType, balance, comment, transDate, amount}]}, newest first
        server.route("account/xiche/get", c -> {
            JsonObject user = c.user();
            JsonArray history = new JsonArray();
            JsonArray h = user.getAsJsonArray("xicheHistory");
            for (int i = h.size() - 1; i >= 0; i--) {
                history.add(h.get(i).deepCopy());
            }
            JsonObject r = new JsonObject();
            r.addProperty("balance", user.get("balanceXiche").getAsDouble());
            r.add("history", history);
            return r;
        });
    }

    static JsonObject store(State s, String id) {
        JsonObject store = s.washStore(id);
        if (store == null) {
            throw new BackendServer.HttpError(404, "no such wash store " + id);
        }
        return store;
    }

    static JsonObject record(State s, JsonObject user, String code) {
        for (JsonObject r : State.owned(s.washRecords, user)) {
            if (r.get("code").getAsString().equals(code)) {
                return r;
            }
        }
        throw new BackendServer.HttpError(404, "no such wash " + code);
    }

    static Object favor(State s, BackendServer.Call c, boolean add) {
        JsonObject user = c.user();
        store(s, c.param(0));
        JsonArray favors = user.getAsJsonArray("favors");
        JsonPrimitive id = new JsonPrimitive(c.param(0));
        favors.remove(id);
        if (add) {
            favors.add(id);
        }
        return new JsonObject();
    }

    /** Money in (positive) or out (negative) of the user's wash fund, with its history line. */
    static void fund(JsonObject user, double amount, int type, String comment) {
        double balance = State.money(user.get("balanceXiche").getAsDouble() + amount);
        user.addProperty("balanceXiche", balance);
        JsonObject line = new JsonObject();
        line.addProperty("transType", type);
        line.addProperty("balance", balance);
        line.addProperty("comment", comment);
        line.addProperty("transDate", State.now());
        line.addProperty("amount", amount);
        user.getAsJsonArray("xicheHistory").add(line);
    }

    /** Sorted by distance, the page [start, start+count) (start 1-based), with the user's favourites and codes. */
    static JsonObject page(State s, JsonObject user, List<JsonObject> stores, int start, int count, double lng, double lat) {
        State.sortByDistance(stores);
        JsonArray content = new JsonArray();
        for (int i = Math.max(1, start) - 1; i < stores.size() && i < Math.max(1, start) - 1 + count; i++) {
            content.add(storeView(s, user, stores.get(i)));
        }
        JsonObject r = new JsonObject();
        r.add("content", content);
        r.add("myLoc", State.myLoc(lng, lat));
        return r;
    }

    static JsonObject storeView(State s, JsonObject user, JsonObject store) {
        JsonObject v = store.deepCopy();
        JsonArray reviews = v.getAsJsonArray("reviews");
        int[] sums = new int[4];
        for (JsonElement e : reviews) {
            JsonObject r = e.getAsJsonObject();
            sums[0] += r.get("score").getAsInt();
            sums[1] += r.get("subscore1").getAsInt();
            sums[2] += r.get("subscore2").getAsInt();
            sums[3] += r.get("subscore3").getAsInt();
        }
        int n = Math.max(1, reviews.size());
        v.addProperty("score", sums[0] / n);
        v.addProperty("subscore1", sums[1] / n);
        v.addProperty("subscore2", sums[2] / n);
        v.addProperty("subscore3", sums[3] / n);
        v.addProperty("scoreCount", reviews.size());
        v.addProperty("scoreText", reviews.size() == 0 ? "" : reviews.get(reviews.size() - 1).getAsJsonObject().get("text").getAsString());
        v.addProperty("others", BackendServer.GSON.toJson(v.get("others")));
        String code = "null";
        int favor = 0;
        if (user != null) {
            favor = user.getAsJsonArray("favors").contains(v.get("id")) ? 1 : 0;
            for (JsonObject r : State.owned(s.washRecords, user)) {
                if (r.get("storeId").getAsString().equals(v.get("id").getAsString()) && r.get("state").getAsInt() == TO_RATE) {
                    code = r.get("code").getAsString();
                }
            }
        }
        v.addProperty("consumeCode", code);
        v.addProperty("favor", favor);
        v.remove("reviews");
        v.remove("city");
        v.remove("district");
        return v;
    }

    /** {amount, cancelDate, code, consumeDate, createDate, score, scoreDate, scoreText, state, storeName} */
    static JsonObject washView(State s, JsonObject r) {
        JsonObject v = new JsonObject();
        v.addProperty("amount", r.get("amount").getAsInt());
        for (String key : new String[] {"cancelDate", "code", "consumeDate", "createDate", "scoreDate", "scoreText"}) {
            v.addProperty(key, State.str(r, key) == null ? "" : State.str(r, key));
        }
        v.addProperty("score", State.integer(r, "score", 0));
        v.addProperty("state", r.get("state").getAsInt());
        v.addProperty("storeName", s.washStore(r.get("storeId").getAsString()).get("name").getAsString());
        return v;
    }
}
