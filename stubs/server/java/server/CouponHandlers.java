// Backend replacement: the backend's coupon calls (redeeming codes, red packets, redeem history, the best maintenance packet).
// Codes "10…" top up the wash fund, "1…" are wash red packets, "2…" maintenance red packets.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class CouponHandlers {

    CouponHandlers(final BackendServer server) {
        // coupon/get -> [packet] the user's red packets still to use
        server.route("coupon/get", c -> {
            State s = server.state();
            JsonArray list = new JsonArray();
            for (JsonObject coupon : packets(s, c.user())) {
                list.add(view(coupon));
            }
            return list;
        });
        // coupon/history -> [packet] every code the user redeemed, newest first
        server.route("coupon/history", c -> {
            List<JsonObject> mine = State.owned(server.state().coupons, c.user());
            mine.sort((a, b) -> State.str(b, "activeDate").compareTo(State.str(a, "activeDate")));
            JsonArray list = new JsonArray();
            for (JsonObject coupon : mine) {
                list.add(view(coupon));
            }
            return list;
        });
        // coupon/active/{code} -> the redeemed packet; 406 for an unknown, used or expired code
        server.route("coupon/active", c -> {
            State s = server.state();
            JsonObject user = c.user();
            String code = c.param(0);
            for (JsonObject coupon : s.coupons) {
                if (coupon.get("code").getAsString().equals(code)) {
                    if (State.integer(coupon, "uid", 0) != 0 || State.str(coupon, "expireDate").compareTo(State.day(0)) < 0) {
                        break;
                    }
                    coupon.addProperty("uid", State.uid(user));
                    coupon.addProperty("activeDate", State.now());
                    coupon.addProperty("used", false);
                    if (code.startsWith("10")) {
                        WashHandlers.fund(user, coupon.get("amount").getAsDouble(), WashHandlers.IN, "洗车账户充值 " + code);
                        coupon.addProperty("used", true);
                    }
                    return view(coupon);
                }
            }
            throw new BackendServer.HttpError(406, "invalid code " + code);
        });
        // coupon/maxcare/{carTypeId} -> the largest maintenance packet for the car type, "0" when none
        server.route("coupon/maxcare", c -> {
            State s = server.state();
            String typeId = c.params.isEmpty() ? "" : c.param(0);
            double max = 0;
            for (JsonObject coupon : packets(s, c.user())) {
                if (coupon.get("code").getAsString().startsWith("2") && fits(coupon, typeId)) {
                    max = Math.max(max, coupon.get("amount").getAsDouble());
                }
            }
            return max == Math.rint(max) ? String.valueOf((long) max) : String.valueOf(max);
        });
    }

    /** The user's red packets not used and not expired (wash fund top-ups are not packets). */
    static List<JsonObject> packets(State s, JsonObject user) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        String today = State.day(0);
        for (JsonObject coupon : State.owned(s.coupons, user)) {
            if (!coupon.get("used").getAsBoolean() && !coupon.get("code").getAsString().startsWith("10")
                    && State.str(coupon, "expireDate").compareTo(today) >= 0) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** Whether a packet can go to a car type: it names none, or that one. */
    static boolean fits(JsonObject coupon, String typeId) {
        String carType = State.str(coupon, "carType");
        return carType == null || carType.isEmpty() || carType.equals(typeId);
    }

    /** {activeDate, amount, carType, code, effectDate, expireDate, threshold} */
    static JsonObject view(JsonObject coupon) {
        JsonObject v = new JsonObject();
        v.addProperty("activeDate", State.str(coupon, "activeDate"));
        v.addProperty("amount", coupon.get("amount").getAsDouble());
        v.add("carType", coupon.get("carType"));
        v.addProperty("code", coupon.get("code").getAsLong());
        v.addProperty("effectDate", State.str(coupon, "effectDate"));
        v.addProperty("expireDate", State.str(coupon, "expireDate"));
        v.addProperty("threshold", State.integer(coupon, "threshold", 0));
        return v;
    }
}
