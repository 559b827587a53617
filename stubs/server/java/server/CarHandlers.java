// Backend replacement: the backend's car calls (the user's cars) and the maintenance plan it computes (order/design).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class CarHandlers {
    /** One basic service every this many kilometres or months, whichever comes first. */
    static final int KM = 5000;
    static final int MONTHS = 6;
    /** Projects offered per plan (the app reads the next two after the one it shows). */
    static final int PROJECTS = 4;

    CarHandlers(final BackendServer server) {
        // car/get -> [car], the newest first
        server.route("car/get", c -> carList(server.state(), c.user()));
        // car/add POST {carNumber, typeId, vin, roadDate, odo} -> the new car's id
        server.route("car/add", c -> {
            JsonObject body = c.json();
            JsonObject car = addCar(server.state(), c.user(), State.str(body, "typeId"), State.str(body, "roadDate"),
                    State.integer(body, "odo", 0));
            for (String key : new String[] {"carNumber", "vin"}) {
                if (State.str(body, key) != null) {
                    car.addProperty(key, State.str(body, key));
                }
            }
            return car.get("id").getAsString();
        });
        // car/delete/{carId} -> "1" deleted, "0" refused (unknown car, or maintenance bought for it)
        server.route("car/delete", c -> {
            State s = server.state();
            JsonObject car = s.car(c.user(), c.longParam(0));
            if (car == null) {
                return "0";
            }
            for (JsonObject care : s.cares) {
                if (care.get("carId").getAsLong() == car.get("id").getAsLong()) {
                    return "0";
                }
            }
            s.cars.remove(car);
            return "1";
        });
        // order/design POST {carId, serviceCity, locationCity, typeId, roadDate, odo} -> {carId, projects, vips}
        server.route("order/design", c -> {
            State s = server.state();
            JsonObject body = c.json();
            String typeId = State.str(body, "typeId");
            if (typeId == null || s.carType(typeId) == null) {
                throw new BackendServer.HttpError(400, "unknown car type " + typeId);
            }
            String roadDate = State.str(body, "roadDate");
            int odo = State.integer(body, "odo", 0);
            int carId = State.integer(body, "carId", 0);
            JsonObject user = c.userOrNull();
            if (user != null) {
                JsonObject car = carId == 0 ? sameOrNewCar(s, user, typeId, roadDate, odo) : s.car(user, carId);
                if (car != null) {
                    car.addProperty("odo", odo);
                    if (roadDate != null) {
                        car.addProperty("roadDate", roadDate);
                    }
                    carId = car.get("id").getAsInt();
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("carId", carId);
            r.add("projects", plan(s, typeId, roadDate, odo));
            r.add("vips", s.vips.deepCopy());
            return r;
        });
    }

    /** The user's car of that type and road date, or a new one. */
    static JsonObject sameOrNewCar(State s, JsonObject user, String typeId, String roadDate, int odo) {
        for (JsonObject car : State.owned(s.cars, user)) {
            if (car.get("typeId").getAsString().equals(typeId) && String.valueOf(roadDate).equals(State.str(car, "roadDate"))) {
                return car;
            }
        }
        return addCar(s, user, typeId, roadDate, odo);
    }

    static JsonObject addCar(State s, JsonObject user, String typeId, String roadDate, int odo) {
        if (typeId == null || s.carType(typeId) == null) {
            throw new BackendServer.HttpError(400, "unknown car type " + typeId);
        }
        JsonObject car = new JsonObject();
        car.addProperty("id", (int) s.newId());
        car.addProperty("uid", State.uid(user));
        car.addProperty("typeId", typeId);
        car.addProperty("roadDate", roadDate == null ? State.day(0) : roadDate);
        car.addProperty("odo", odo);
        car.addProperty("carNumber", "");
        car.addProperty("vin", "");
        s.cars.add(car);
        return car;
    }

    static JsonArray carList(State s, JsonObject user) {
        JsonArray list = new JsonArray();
        List<JsonObject> mine = State.owned(s.cars, user);
        // the newest car first: the app orders for cars.get(0) after adding the kept car
        Collections.reverse(mine);
        for (JsonObject car : mine) {
            list.add(carView(s, car));
        }
        return list;
    }

    /** {carNumber, carType, cares:[{buyDate, name, state}], id, odo, roadDate, typeId, vin} */
    static JsonObject carView(State s, JsonObject car) {
        JsonObject v = new JsonObject();
        v.addProperty("carNumber", State.str(car, "carNumber"));
        v.add("carType", s.carType(car.get("typeId").getAsString()));
        JsonArray cares = new JsonArray();
        for (JsonObject care : s.cares) {
            if (care.get("carId").getAsLong() == car.get("id").getAsLong()) {
                JsonObject x = new JsonObject();
                x.addProperty("buyDate", State.str(care, "buyDate"));
                x.addProperty("name", State.str(care, "name"));
                x.addProperty("state", care.get("state").getAsInt());
                cares.add(x);
            }
        }
        v.add("cares", cares);
        v.addProperty("id", car.get("id").getAsInt());
        v.addProperty("odo", car.get("odo").getAsInt());
        v.addProperty("roadDate", State.str(car, "roadDate"));
        v.addProperty("typeId", car.get("typeId").getAsString());
        v.addProperty("vin", State.str(car, "vin"));
        return v;
    }

    /** Whole months from the road date to today (at least 1). */
    static int monthsOnRoad(String roadDate) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(roadDate);
            Calendar from = Calendar.getInstance();
            from.setTime(d);
            Calendar now = Calendar.getInstance();
            int m = (now.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - from.get(Calendar.MONTH);
            return Math.max(1, m);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * The next services of a car, from the next 5000 km step on: service number k is due at k*5000 km or at k*6 months
     * on the road, whichever the car reaches first at its pace so far. Every project lists every item in the same order; the items due at that service
     * are selected (option 1 required, 2 advised), the others are not (3 due at the next service, 4 not due).
     */
    static JsonArray plan(State s, String typeId, String roadDate, int odo) {
        int months = monthsOnRoad(roadDate);
        double pace = Math.max(1.0, odo / (double) months); // km per month
        int first = odo / KM + 1;
        JsonArray projects = new JsonArray();
        for (int k = first; k < first + PROJECTS; k++) {
            boolean byTime = k * MONTHS < months + (k * KM - odo) / pace;
            JsonObject p = new JsonObject();
            p.addProperty("title", byTime ? (k * MONTHS) + "个月保养" : (k * KM) + "公里保养");
            p.addProperty("mileage", byTime ? 0 : k * KM);
            p.addProperty("month", byTime ? k * MONTHS : 0);
            JsonArray items = new JsonArray();
            boolean middle = false;
            for (JsonElement e : s.projects) {
                JsonObject seed = e.getAsJsonObject();
                int every = seed.get("every").getAsInt();
                int group = seed.get("group").getAsInt();
                boolean due = k % every == 0;
                int option = due ? (group == 0 ? 1 : 2) : ((k + 1) % every == 0 ? 3 : 4);
                middle |= due && group > 0 && group < 3;
                JsonObject item = planItem(s, typeId, seed.get("code").getAsString() + "_" + k);
                item.addProperty("desc", seed.get("desc").getAsString());
                item.addProperty("option", option);
                item.addProperty("selected", option <= 2);
                items.add(item);
            }
            p.addProperty("middle", middle);
            p.add("items", items);
            projects.add(p);
        }
        return projects;
    }

    /** The plan item an id names ("<code>_<service number>"), priced for the car type; null when unknown. */
    static JsonObject planItem(State s, String typeId, String id) {
        int cut = id == null ? -1 : id.lastIndexOf('_');
        if (cut < 0) {
            return null;
        }
        String code = id.substring(0, cut);
        for (JsonElement e : s.projects) {
            JsonObject seed = e.getAsJsonObject();
            if (seed.get("code").getAsString().equals(code)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("name", seed.get("name").getAsString());
                item.addProperty("price", Math.round(seed.get("price").getAsDouble() * s.factor(typeId)));
                item.addProperty("group", seed.get("group").getAsInt());
                item.addProperty("discount1", State.integer(seed, "discount1", s.seed.get("discount1").getAsInt()));
                item.addProperty("discount2", State.integer(seed, "discount2", s.seed.get("discount2").getAsInt()));
                return item;
            }
        }
        return null;
    }
}
