// Backend replacement: the backend's bought-maintenance calls (care items, 4S store reservations with quotas and
// reserve codes, questionnaire and ratings) and its 4S store calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.List;

class CareHandlers {
    static final int UNRESERVED = 0;
    static final int RESERVED = 1;
    static final int TO_RATE = 2;
    static final int RATED = 3;
    /** Days ahead that can be reserved, starting tomorrow. */
    static final int DAYS = 7;

    CareHandlers(final BackendServer server) {
        // care/get -> [care item]
        server.route("care/get", c -> {
            State s = server.state();
            JsonArray list = new JsonArray();
            for (JsonObject care : State.owned(s.cares, c.user())) {
                list.add(view(s, care));
            }
            return list;
        });
        // care/question -> [{id, title, type, options, selected}]
        server.route("care/question", c -> questions(server.state(), null));
        // care/score/{productId}/{score}?question=<id>:<n,n>;... POST text -> the care item is rated
        server.route("care/score", c -> {
            State s = server.state();
            JsonObject care = care(s, c.user(), c.longParam(0));
            if (care.get("state").getAsInt() != TO_RATE) {
                throw new BackendServer.HttpError(409, "not to be rated");
            }
            String query = c.query == null ? "" : URLDecoder.decode(BackendServer.utf8(c.query), "UTF-8");
            rate(s, care, (int) c.doubleParam(1), c.body, query.startsWith("question=") ? query.substring(9) : "");
            return new JsonObject();
        });
        // reserve/apply/{productId}/{lng}/{lat} -> {name, mobile, carNumber, acts, stores, quotas}
        server.route("reserve/apply", c -> {
            State s = server.state();
            JsonObject user = c.user();
            JsonObject care = care(s, user, c.longParam(0));
            double lng = c.doubleParam(1);
            double lat = c.doubleParam(2);
            JsonObject car = s.car(user, care.get("carId").getAsLong());
            String number = car == null ? "" : State.str(car, "carNumber");
            JsonObject r = new JsonObject();
            r.addProperty("name", State.str(user, "name"));
            r.addProperty("mobile", State.str(user, "mobile"));
            r.addProperty("carNumber", number == null || number.isEmpty() ? s.seed.get("platePrefix").getAsString() : number);
            r.add("acts", s.seed.get("reserveActs").deepCopy());
            JsonArray stores = new JsonArray();
            JsonObject quotas = new JsonObject();
            for (JsonObject store : stores(s, care, lng, lat)) {
                JsonObject v = storeView(store, lng, lat);
                // the reservation screen puts the image host before thumb, so it is the image's path
                v.addProperty("thumb", BackendServer.IMAGES + "4s/" + State.str(store, "id") + "/" + State.str(store, "thumb"));
                stores.add(v);
                quotas.add(store.get("id").getAsString(), quotas(s, store));
            }
            r.add("stores", stores);
            r.add("quotas", quotas);
            return r;
        });
        // reserve/submit POST {mobile, name, productId, carNumber, dateTime, storeId} -> the reserve code
        server.route("reserve/submit", c -> {
            State s = server.state();
            JsonObject body = c.json();
            JsonObject care = care(s, c.user(), body.get("productId").getAsLong());
            return String.valueOf(reserve(s, care, State.str(body, "storeId"), State.str(body, "dateTime"),
                    State.str(body, "name"), State.str(body, "mobile"), State.str(body, "carNumber")));
        });
        // reserve/cancel/{reserveCode}
        server.route("reserve/cancel", c -> {
            for (JsonObject care : State.owned(server.state().cares, c.user())) {
                if (care.get("reserveCode").getAsLong() == c.longParam(0) && care.get("state").getAsInt() == RESERVED) {
                    care.addProperty("state", UNRESERVED);
                    care.add("storeId", null);
                    care.addProperty("reserveDate", "");
                    care.addProperty("reserveCode", 0L);
                    return "1";
                }
            }
            throw new BackendServer.HttpError(404, "no such reservation");
        });
        // reserver -> the user's reservations, reserved or done [{reserveCode, reserveDate, store..., consumeDate, score...}]
        server.route("reserver", c -> {
            State s = server.state();
            JsonArray list = new JsonArray();
            for (JsonObject care : State.owned(s.cares, c.user())) {
                if (care.get("state").getAsInt() >= RESERVED) {
                    JsonObject r = new JsonObject();
                    for (String key : new String[] {"reserveCode", "reserverName", "reserverMobile", "realOdo", "consumeDate",
                            "realRoadDate", "reserveCarNumber", "reserveDate", "score", "scoreText", "scoreDate", "storeId"}) {
                        r.add(key, care.get(key));
                    }
                    JsonObject store = s.fourS(State.str(care, "storeId"));
                    r.addProperty("storeName", store.get("name").getAsString());
                    r.addProperty("storePhone", store.get("phone").getAsString());
                    r.addProperty("storeAddress", store.get("address").getAsString());
                    list.add(r);
                }
            }
            return list;
        });
        // 4s/get/{city}/{brand} (either may be left out) -> [store]
        server.route("4s/get", c -> {
            State s = server.state();
            String city = null;
            String brand = null;
            for (String p : c.params) {
                if (s.city(p) != null) {
                    city = p;
                } else {
                    brand = p;
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject store : s.fourSFor(city, brand)) {
                list.add(storeView(store, 0, 0));
            }
            return list;
        });
        // 4s/detail/{storeId}/{lng}/{lat} -> {content:[store], myLoc:[lat, lng]}
        server.route("4s/detail", c -> {
            State s = server.state();
            JsonObject store = s.fourS(c.param(0));
            if (store == null) {
                throw new BackendServer.HttpError(404, "no such store");
            }
            double lng = c.params.size() > 2 ? c.doubleParam(1) : 0;
            double lat = c.params.size() > 2 ? c.doubleParam(2) : 0;
            JsonObject r = new JsonObject();
            JsonArray content = new JsonArray();
            content.add(storeView(store, lng, lat));
            r.add("content", content);
            r.add("myLoc", State.myLoc(lng, lat));
            return r;
        });
    }

    /** The user's maintenance by product id. */
    static JsonObject care(State s, JsonObject user, long productId) {
        for (JsonObject care : State.owned(s.cares, user)) {
            if (care.get("productId").getAsLong() == productId) {
                return care;
            }
        }
        throw new BackendServer.HttpError(404, "no such maintenance " + productId);
    }

    /** A store as the app reads it: others as JSON text, distance in metres from the point. */
    static JsonObject storeView(JsonObject store, double lng, double lat) {
        JsonObject v = State.withDistance(store, lng, lat);
        v.remove("city");
        v.remove("brands");
        v.remove("quota");
        if (!v.get("others").isJsonPrimitive()) {
            v.addProperty("others", BackendServer.GSON.toJson(v.get("others")));
        }
        return v;
    }

    /** The 4S stores for the maintenance: of its city, or of any city when that has none; nearest first. */
    static List<JsonObject> stores(State s, JsonObject care, double lng, double lat) {
        String typeId = care.get("carTypeId").getAsString();
        List<JsonObject> found = s.fourSNear(State.str(care, "city"), typeId, lng, lat);
        return found.isEmpty() ? s.fourSNear(null, typeId, lng, lat) : found;
    }

    /** [{day, times:[{time, remain}]}] for the reservable days: the store's quota less the reservations taken. */
    static JsonArray quotas(State s, JsonObject store) {
        JsonArray days = new JsonArray();
        for (int d = 1; d <= DAYS; d++) {
            String day = State.day(d);
            JsonArray times = new JsonArray();
            for (JsonElement slot : s.seed.getAsJsonArray("slots")) {
                JsonObject t = new JsonObject();
                t.addProperty("time", slot.getAsString());
                t.addProperty("remain", remain(s, store, day + " " + slot.getAsString()));
                times.add(t);
            }
            JsonObject o = new JsonObject();
            o.addProperty("day", day);
            o.add("times", times);
            days.add(o);
        }
        return days;
    }

    static int remain(State s, JsonObject store, String dateTime) {
        int taken = 0;
        for (JsonObject care : s.cares) {
            if (care.get("state").getAsInt() == RESERVED && store.get("id").getAsString().equals(State.str(care, "storeId"))
                    && dateTime.equals(State.str(care, "reserveDate"))) {
                taken++;
            }
        }
        return Math.max(0, store.get("quota").getAsInt() - taken);
    }

    /** Takes a place at the store for the maintenance; the reserve code. */
    static long reserve(State s, JsonObject care, String storeId, String dateTime, String name, String mobile, String carNumber) {
        if (care.get("state").getAsInt() != UNRESERVED) {
            throw new BackendServer.HttpError(409, "already reserved");
        }
        JsonObject store = storeId == null ? null : s.fourS(storeId);
        if (store == null || dateTime == null) {
            throw new BackendServer.HttpError(400, "store and time are required");
        }
        if (remain(s, store, dateTime) <= 0) {
            throw new BackendServer.HttpError(406, "no place left at " + dateTime);
        }
        long code;
        boolean taken;
        do {
            code = 10000000L + s.random.nextInt(90000000);
            taken = false;
            for (JsonObject other : s.cares) {
                taken |= other.get("reserveCode").getAsLong() == code;
            }
        } while (taken);
        care.addProperty("state", RESERVED);
        care.addProperty("storeId", storeId);
        care.addProperty("reserveDate", dateTime);
        care.addProperty("reserveCode", code);
        care.addProperty("reserverName", name == null ? "" : name);
        care.addProperty("reserverMobile", mobile == null ? "" : mobile);
        if (carNumber != null && !carNumber.isEmpty()) {
            care.addProperty("reserveCarNumber", carNumber);
            JsonObject car = s.car(s.user(care.get("uid").getAsInt()), care.get("carId").getAsLong());
            if (car != null && (State.str(car, "carNumber") == null || State.str(car, "carNumber").isEmpty())) {
                car.addProperty("carNumber", carNumber);
            }
        }
        return code;
    }

    /** The store did the reserved maintenance: it is to be rated. */
    static void consume(State s, long reserveCode, int odo) {
        for (JsonObject care : s.cares) {
            if (care.get("reserveCode").getAsLong() == reserveCode && care.get("state").getAsInt() == RESERVED) {
                care.addProperty("state", TO_RATE);
                care.addProperty("consumeDate", State.now());
                care.addProperty("realOdo", String.valueOf(odo));
                JsonObject car = s.car(s.user(care.get("uid").getAsInt()), care.get("carId").getAsLong());
                if (car != null) {
                    care.addProperty("realRoadDate", State.str(car, "roadDate"));
                    car.addProperty("odo", Math.max(odo, car.get("odo").getAsInt()));
                }
                return;
            }
        }
        throw new BackendServer.HttpError(404, "no such reservation " + reserveCode);
    }

    /** Stores the rating: score 0-50, text, answers "<questionId>:<n,n>;..." (1-based options). */
    static void rate(State s, JsonObject care, int score, String text, String answers) {
        JsonObject chosen = new JsonObject();
        for (String a : answers.split(";")) {
            String[] kv = a.split(":", 2);
            if (kv.length == 2) {
                JsonArray sel = new JsonArray();
                for (String n : kv[1].split(",")) {
                    if (!n.trim().isEmpty()) {
                        sel.add(Integer.parseInt(n.trim()));
                    }
                }
                chosen.add(kv[0].trim(), sel);
            }
        }
        care.addProperty("state", RATED);
        care.addProperty("score", Math.max(0, Math.min(50, score)));
        care.addProperty("scoreText", text == null ? "" : text);
        care.addProperty("scoreDate", State.now());
        care.add("questions", questions(s, chosen));
    }

    static JsonArray questions(State s, JsonObject chosen) {
        JsonArray list = s.questions.deepCopy();
        for (JsonElement q : list) {
            JsonObject o = q.getAsJsonObject();
            JsonElement sel = chosen == null ? null : chosen.get(o.get("id").getAsString());
            o.add("selected", sel == null ? new JsonArray() : sel);
        }
        return list;
    }

    /** A paid visit becomes bought maintenance of the car, not yet reserved. */
    static void buy(State s, JsonObject order, JsonObject visit) {
        JsonObject user = s.user(order.get("uid").getAsInt());
        JsonObject car = s.car(user, order.get("carId").getAsLong());
        JsonObject care = new JsonObject();
        care.addProperty("uid", State.uid(user));
        care.addProperty("orderId", order.get("id").getAsLong());
        care.addProperty("city", State.str(order, "city"));
        care.addProperty("carId", order.get("carId").getAsInt());
        care.addProperty("reserveCarNumber", car == null ? "" : State.str(car, "carNumber"));
        care.addProperty("carTypeId", order.get("carTypeId").getAsString());
        care.addProperty("buyDate", State.day(0));
        care.addProperty("roadDate", car == null ? "" : State.str(car, "roadDate"));
        care.addProperty("productId", (int) s.newId());
        // the order's products name it, so the order detail can reserve it
        visit.addProperty("productId", care.get("productId").getAsInt());
        care.addProperty("name", visit.get("name").getAsString());
        care.add("storeId", null);
        care.addProperty("mileage", visit.get("mileage").getAsInt());
        care.addProperty("mileagePeriod", CarHandlers.KM);
        care.addProperty("month", visit.get("month").getAsInt());
        care.addProperty("monthPeriod", CarHandlers.MONTHS);
        care.addProperty("detail", visit.get("detail").getAsString());
        care.addProperty("oldPrice", visit.get("oldPrice").getAsDouble());
        care.addProperty("newPrice", visit.get("newPrice").getAsDouble());
        care.addProperty("reserverName", "");
        care.addProperty("reserverMobile", "");
        care.addProperty("reserveDate", "");
        care.addProperty("reserveCode", 0L);
        care.addProperty("realRoadDate", "");
        care.addProperty("realOdo", "null");
        care.addProperty("consumeDate", "");
        care.addProperty("score", 0);
        care.addProperty("scoreText", "");
        care.addProperty("scoreDate", "");
        care.addProperty("state", UNRESERVED);
        care.add("questions", new JsonArray());
        s.cares.add(care);
    }

    static JsonObject view(State s, JsonObject care) {
        JsonObject v = care.deepCopy();
        v.remove("uid");
        v.remove("orderId");
        v.remove("city");
        String storeId = State.str(care, "storeId");
        v.remove("storeId");
        JsonObject store = storeId == null ? null : s.fourS(storeId);
        v.add("store", store == null ? null : storeView(store, 0, 0));
        return v;
    }

    /** Seed: brings a bought maintenance to a state the way the app and the store would. */
    static void seedProgress(State s, JsonObject user, JsonObject care, int target, double lng, double lat) {
        if (target < RESERVED) {
            return;
        }
        JsonObject store = stores(s, care, lng, lat).get(0);
        String slot = s.seed.getAsJsonArray("slots").get(1).getAsString();
        String day = target == RESERVED ? State.day(2) : State.day(-3);
        long code = reserve(s, care, store.get("id").getAsString(), day + " " + slot, State.str(user, "name"),
                State.str(user, "mobile"), null);
        if (target >= TO_RATE) {
            JsonObject car = s.car(user, care.get("carId").getAsLong());
            int mileage = care.get("mileage").getAsInt();
            consume(s, code, mileage > 0 ? mileage : car.get("odo").getAsInt());
            care.addProperty("consumeDate", day + " " + slot);
        }
        if (target >= RATED) {
            rate(s, care, 40, "服务周到，保养很快。", s.questions.get(0).getAsJsonObject().get("id").getAsString() + ":1");
        }
    }
}
