// Backend replacement: the backend's order calls (submit, price and pay requests, cancel, delete, list, detail).
// Payment itself belongs to the payment providers: BackendServer.payOrder stands in for their paid notice.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class OrderHandlers {
    static final int UNPAID = 0;
    static final int PAYING = 1;
    static final int PAID = 2;

    OrderHandlers(final BackendServer server) {
        // order/submit/{lng}/{lat} POST {carId, comment, odo, roadDate, serviceCity, locationCity, typeId,
        //   items1, items2, vips, month1|mileage1, month2|mileage2} -> the order to pay
        server.route("order/submit", c -> {
            State s = server.state();
            JsonObject order = create(s, c.user(), c.json(), c.doubleParam(0), c.doubleParam(1));
            return payView(s, order, c.doubleParam(0), c.doubleParam(1));
        });
        // order/topay/{orderId}/{lat}/{lng} -> the order to pay
        server.route("order/topay", c -> {
            State s = server.state();
            JsonObject order = order(s, c.user(), c.longParam(0));
            return payView(s, order, c.doubleParam(2), c.doubleParam(1));
        });
        // order/pay POST {orderId, payChannel, coupons1, coupons2, acts} -> {url} for the payment SDK
        server.route("order/pay", c -> {
            State s = server.state();
            JsonObject user = c.user();
            JsonObject body = c.json();
            JsonObject order = order(s, user, body.get("orderId").getAsLong());
            if (order.get("state").getAsInt() == PAID) {
                throw new BackendServer.HttpError(409, "order already paid");
            }
            release(s, order);
            double wash = useCoupons(s, user, order, body.get("coupons1"), true);
            double care = useCoupons(s, user, order, body.get("coupons2"), false);
            JsonArray chosen = new JsonArray();
            if (body.get("acts") != null && body.get("acts").isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray("acts")) {
                    for (JsonElement a : order.getAsJsonArray("acts")) {
                        if (a.getAsJsonObject().get("id").getAsLong() == id.getAsLong()) {
                            chosen.add(a.getAsJsonObject().deepCopy());
                        }
                    }
                }
            }
            order.add("chosenActs", chosen);
            order.addProperty("xicheCoupon", wash);
            order.addProperty("careCouponDeduction", care);
            price(order);
            int channel = State.integer(body, "payChannel", 1);
            order.addProperty("payChannel", String.valueOf(channel));
            order.addProperty("state", PAYING);
            order.addProperty("updateDate", State.now());
            return payUrl(order, channel);
        });
        // order/repay/{orderId}/{payChannel} -> {url}
        server.route("order/repay", c -> {
            JsonObject order = order(server.state(), c.user(), c.longParam(0));
            if (order.get("state").getAsInt() != PAYING) {
                throw new BackendServer.HttpError(409, "order is not being paid");
            }
            int channel = (int) c.longParam(1);
            order.addProperty("payChannel", String.valueOf(channel));
            return payUrl(order, channel);
        });
        // order/cancel/{orderId}: a payment in progress is dropped and the order is editable again
        server.route("order/cancel", c -> {
            State s = server.state();
            JsonObject order = order(s, c.user(), c.longParam(0));
            if (order.get("state").getAsInt() == PAID) {
                throw new BackendServer.HttpError(409, "order already paid");
            }
            release(s, order);
            order.addProperty("state", UNPAID);
            order.addProperty("updateDate", State.now());
            return "1";
        });
        // order/delete/{orderId[,orderId...]}
        server.route("order/delete", c -> {
            State s = server.state();
            JsonObject user = c.user();
            for (String id : c.param(0).split(",")) {
                JsonObject order = order(s, user, Long.parseLong(id.trim()));
                if (order.get("state").getAsInt() != PAID) {
                    release(s, order);
                }
                s.orders.remove(order);
            }
            return "1";
        });
        // order/get -> [order], newest first
        server.route("order/get", c -> {
            List<JsonObject> mine = State.owned(server.state().orders, c.user());
            Collections.reverse(mine);
            mine.sort((a, b) -> b.get("submitDate").getAsString().compareTo(a.get("submitDate").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonObject o : mine) {
                list.add(listView(o));
            }
            return list;
        });
        // order/detail/{orderId} -> order
        server.route("order/detail", c -> listView(order(server.state(), c.user(), c.longParam(0))));
    }

    static JsonObject order(State s, JsonObject user, long id) {
        for (JsonObject o : State.owned(s.orders, user)) {
            if (o.get("id").getAsLong() == id) {
                return o;
            }
        }
        throw new BackendServer.HttpError(404, "no such order " + id);
    }

    /** Makes an order from the chosen plan items, VIP services and the car. */
    static JsonObject create(State s, JsonObject user, JsonObject body, double lng, double lat) {
        String typeId = State.str(body, "typeId");
        int carId = State.integer(body, "carId", 0);
        JsonObject car = carId == 0 ? null : s.car(user, carId);
        if (car == null) {
            car = CarHandlers.sameOrNewCar(s, user, typeId, State.str(body, "roadDate"), State.integer(body, "odo", 0));
        }
        typeId = car.get("typeId").getAsString();
        JsonArray items2 = array(body, "items2");
        int discountKey = items2.size() > 0 ? 2 : 1;
        JsonObject care1 = care(s, typeId, array(body, "items1"), State.integer(body, "mileage1", 0), State.integer(body, "month1", 0), discountKey);
        JsonObject care2 = care(s, typeId, items2, State.integer(body, "mileage2", 0), State.integer(body, "month2", 0), discountKey);
        if (care1 == null && care2 == null) {
            throw new BackendServer.HttpError(400, "no items chosen");
        }
        JsonArray vips = new JsonArray();
        for (JsonElement id : array(body, "vips")) {
            for (JsonElement v : s.vips) {
                JsonObject vip = v.getAsJsonObject();
                if (vip.get("id").getAsInt() == id.getAsInt()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", vip.get("id").getAsInt());
                    o.addProperty("name", vip.get("name").getAsString());
                    o.addProperty("discount", String.valueOf(vip.get("discount").getAsInt()));
                    o.addProperty("oldPrice", vip.get("price").getAsDouble());
                    o.addProperty("newPrice", State.money(vip.get("price").getAsDouble() * vip.get("discount").getAsInt() / 100.0));
                    vips.add(o);
                }
            }
        }
        String city = State.str(body, "serviceCity");
        if (!s.isOpen(city)) {
            city = s.isOpen(State.str(body, "locationCity")) ? State.str(body, "locationCity") : null;
        }
        JsonObject type = s.carType(typeId);
        JsonObject order = new JsonObject();
        order.addProperty("id", s.newId());
        order.addProperty("uid", State.uid(user));
        order.addProperty("carId", car.get("id").getAsInt());
        order.addProperty("state", UNPAID);
        order.addProperty("submitDate", State.now());
        order.addProperty("updateDate", State.now());
        order.addProperty("title", (care1 != null ? care1 : care2).get("name").getAsString()
                + (care1 != null && care2 != null ? " + " + care2.get("name").getAsString() : ""));
        order.addProperty("comment", State.str(body, "comment") == null ? "" : State.str(body, "comment"));
        order.addProperty("carTypeId", typeId);
        order.addProperty("carTypeLogo", type.get("typeLogo").getAsString());
        order.addProperty("orderType", 1);
        order.addProperty("payChannel", "");
        order.addProperty("city", city);
        order.add("care1", care1);
        order.add("care2", care2);
        order.add("vips", vips);
        order.add("acts", s.acts.deepCopy());
        order.add("chosenActs", new JsonArray());
        order.addProperty("careCouponDeduction", 0.0);
        order.addProperty("xicheCoupon", 0.0);
        List<JsonObject> stores = s.fourSNear(city, typeId, lng, lat);
        order.add("store", stores.isEmpty() ? null : CareHandlers.storeView(stores.get(0), lng, lat));
        price(order);
        s.orders.add(order);
        return order;
    }

    static JsonArray array(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** One visit's block: {name, detail:"{items:[...]}", oldPrice, newPrice, mileage, month, discount}. */
    static JsonObject care(State s, String typeId, JsonArray ids, int mileage, int month, int discountKey) {
        if (ids.size() == 0) {
            return null;
        }
        JsonArray items = new JsonArray();
        double oldPrice = 0;
        double newPrice = 0;
        int discount = 100;
        for (JsonElement id : ids) {
            JsonObject item = CarHandlers.planItem(s, typeId, id.getAsString());
            if (item == null) {
                throw new BackendServer.HttpError(400, "unknown item " + id);
            }
            int itemDiscount = item.get("discount" + discountKey).getAsInt();
            if (items.size() == 0 || item.get("group").getAsInt() == 0 && discount == 100) {
                discount = itemDiscount;
            }
            item.addProperty("discount", itemDiscount);
            item.remove("discount1");
            item.remove("discount2");
            oldPrice += item.get("price").getAsDouble();
            newPrice += item.get("price").getAsDouble() * itemDiscount / 100.0;
            items.add(item);
        }
        JsonObject detail = new JsonObject();
        detail.add("items", items);
        JsonObject care = new JsonObject();
        care.addProperty("name", month != 0 ? month + "个月保养" : mileage + "公里保养");
        care.addProperty("detail", BackendServer.GSON.toJson(detail));
        care.addProperty("oldPrice", State.money(oldPrice));
        care.addProperty("newPrice", State.money(newPrice));
        care.addProperty("discount", discount);
        care.addProperty("mileage", month != 0 ? 0 : mileage);
        care.addProperty("month", month);
        return care;
    }

    /** orderMoney = the visits, VIP services and chosen extras; payMoney = that less the coupons. */
    static void price(JsonObject order) {
        double money = 0;
        for (String key : new String[] {"care1", "care2"}) {
            if (order.get(key).isJsonObject()) {
                money += order.getAsJsonObject(key).get("newPrice").getAsDouble();
            }
        }
        for (JsonElement v : order.getAsJsonArray("vips")) {
            money += v.getAsJsonObject().get("newPrice").getAsDouble();
        }
        for (JsonElement a : order.getAsJsonArray("chosenActs")) {
            money += actPrice(a.getAsJsonObject());
        }
        order.addProperty("orderMoney", State.money(money));
        order.addProperty("payMoney", State.money(Math.max(0,
                money - order.get("careCouponDeduction").getAsDouble() - order.get("xicheCoupon").getAsDouble())));
    }

    /** What an extra costs: its discount (a percentage, not below 0) of its price. */
    static double actPrice(JsonObject act) {
        return Math.max(0, act.get("discount").getAsInt()) * act.get("price").getAsDouble() / 100.0;
    }

    /** Marks the given coupons (wash red packets or maintenance red packets) used by the order; their sum. */
    static double useCoupons(State s, JsonObject user, JsonObject order, JsonElement codes, boolean wash) {
        double sum = 0;
        if (codes == null || !codes.isJsonArray()) {
            return 0;
        }
        for (JsonElement code : codes.getAsJsonArray()) {
            JsonObject coupon = null;
            for (JsonObject c : usableCoupons(s, user, order, wash)) {
                if (c.get("code").getAsLong() == code.getAsLong()) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw new BackendServer.HttpError(406, "coupon " + code + " cannot be used");
            }
            coupon.addProperty("used", true);
            coupon.addProperty("orderId", order.get("id").getAsLong());
            sum += coupon.get("amount").getAsDouble();
        }
        return sum;
    }

    /** Gives back the coupons and extras of a payment that did not happen. */
    static void release(State s, JsonObject order) {
        for (JsonObject c : s.coupons) {
            if (c.has("orderId") && c.get("orderId").getAsLong() == order.get("id").getAsLong()) {
                c.addProperty("used", false);
                c.remove("orderId");
            }
        }
        order.add("chosenActs", new JsonArray());
        order.addProperty("careCouponDeduction", 0.0);
        order.addProperty("xicheCoupon", 0.0);
        price(order);
    }

    /** Unused, unexpired red packets of the user that fit the order: wash ("1…", not "10…") or maintenance ("2…"). */
    static List<JsonObject> usableCoupons(State s, JsonObject user, JsonObject order, boolean wash) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : CouponHandlers.packets(s, user)) {
            String code = c.get("code").getAsString();
            boolean isWash = code.startsWith("1") && !code.startsWith("10");
            boolean isCare = code.startsWith("2");
            boolean fits = CouponHandlers.fits(c, order.get("carTypeId").getAsString());
            if ((wash ? isWash : isCare && fits) && State.integer(c, "threshold", 0) <= order.get("orderMoney").getAsDouble()) {
                list.add(c);
            }
        }
        return list;
    }

    /** {orderId, state, care1, care2, vips, stores, acts, coupons1, coupons2}: what the pay screen shows. */
    static JsonObject payView(State s, JsonObject order, double lng, double lat) {
        JsonObject user = s.user(order.get("uid").getAsInt());
        JsonObject r = new JsonObject();
        r.addProperty("orderId", order.get("id").getAsLong());
        r.addProperty("state", order.get("state").getAsInt());
        r.add("care1", order.get("care1").deepCopy());
        r.add("care2", order.get("care2").deepCopy());
        r.add("vips", order.get("vips").deepCopy());
        JsonArray stores = new JsonArray();
        for (JsonObject store : s.fourSNear(State.str(order, "city"), order.get("carTypeId").getAsString(), lng, lat)) {
            stores.add(CareHandlers.storeView(store, lng, lat));
        }
        r.add("stores", stores);
        JsonArray acts = order.getAsJsonArray("acts").deepCopy();
        for (JsonElement a : acts) {
            boolean chosen = false;
            for (JsonElement x : order.getAsJsonArray("chosenActs")) {
                chosen |= x.getAsJsonObject().get("id").getAsLong() == a.getAsJsonObject().get("id").getAsLong();
            }
            a.getAsJsonObject().addProperty("selected", chosen);
        }
        r.add("acts", acts);
        r.add("coupons1", couponViews(usableCoupons(s, user, order, true)));
        r.add("coupons2", couponViews(usableCoupons(s, user, order, false)));
        return r;
    }

    static JsonArray couponViews(List<JsonObject> coupons) {
        JsonArray a = new JsonArray();
        for (JsonObject c : coupons) {
            JsonObject v = new JsonObject();
            v.addProperty("code", c.get("code").getAsLong());
            v.addProperty("amount", c.get("amount").getAsDouble());
            v.addProperty("expireDate", State.str(c, "expireDate"));
            a.add(v);
        }
        return a;
    }

    /** The order as the order list and detail show it. */
    static JsonObject listView(JsonObject order) {
        JsonObject v = new JsonObject();
        for (String key : new String[] {"id", "state", "submitDate", "updateDate", "title", "comment", "carTypeId",
                "carTypeLogo", "orderType", "orderMoney", "payMoney", "careCouponDeduction", "xicheCoupon", "payChannel", "store"}) {
            v.add(key, order.get(key).deepCopy());
        }
        JsonArray products = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonElement care = order.get("care" + (i + 1));
            if (care.isJsonObject()) {
                products.add(product(care.getAsJsonObject(), i, care.getAsJsonObject().get("detail").getAsString()));
            }
        }
        for (JsonElement vip : order.getAsJsonArray("vips")) {
            products.add(product(vip.getAsJsonObject(), 4, null));
        }
        for (JsonElement a : order.getAsJsonArray("chosenActs")) {
            JsonObject act = a.getAsJsonObject().deepCopy();
            act.addProperty("oldPrice", act.get("price").getAsDouble());
            act.addProperty("newPrice", State.money(actPrice(act)));
            products.add(product(act, 5, null));
        }
        v.add("products", products);
        return v;
    }

    static JsonObject product(JsonObject from, int type, String detail) {
        JsonObject p = new JsonObject();
        p.addProperty("name", from.get("name").getAsString());
        p.addProperty("productType", type);
        p.addProperty("detail", detail == null ? "{\"items\":[]}" : detail);
        p.addProperty("discount", from.has("discount") ? from.get("discount").getAsInt() : 100);
        p.addProperty("oldPrice", from.get("oldPrice").getAsDouble());
        p.addProperty("newPrice", from.get("newPrice").getAsDouble());
        if (from.has("productId")) {
            p.addProperty("id", from.get("productId").getAsInt());
        }
        return p;
    }

    /** What the pay SDK is handed: WeChat (1) gets its request fields as JSON text, Alipay (0) an order string. */
    static JsonObject payUrl(JsonObject order, int channel) {
        String id = order.get("id").getAsString();
        String fee = String.format("%.2f", order.get("payMoney").getAsDouble());
        String url;
        if (channel == 1) {
            JsonObject w = new JsonObject();
            // The WeChat request is built locally with fixed app and partner ids, a prepayid
            // derived from an MD5 hash of the order id, and a sign that is an MD5 hash of order id
            // and fee. Real WeChat Pay issues the prepay id from its own server, and the app
            // request is signed over its parameters with the merchant key.
            w.addProperty("appid", "YOUR_WECHAT_APP_ID");
            w.addProperty("partnerid", "1000000000");
            w.addProperty("prepayid", "wx" + State.md5(id).substring(0, 24));
            w.addProperty("noncestr", State.md5(id + System.nanoTime()).substring(0, 16));
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("sign", State.md5(id + fee).toUpperCase());
            url = BackendServer.GSON.toJson(w);
        } else {
            // This sign is an MD5 hash of order id and fee, even though sign_type says RSA, and
            // the partner id is fixed. A real Alipay order string carries an RSA signature over
            // its parameters, made with the merchant's private key.
            url = "partner=\"2088000000000000\"&out_trade_no=\"" + id + "\"&subject=\"" + order.get("title").getAsString()
                    + "\"&total_fee=\"" + fee + "\"&sign=\"" + State.md5(id + fee) + "\"&sign_type=\"RSA\"";
        }
        JsonObject r = new JsonObject();
        r.addProperty("url", url);
        return r;
    }

    /** The payment went through: the order is paid and each visit becomes bought maintenance (state 0). */
    static void markPaid(State s, long orderId) {
        for (JsonObject order : s.orders) {
            if (order.get("id").getAsLong() == orderId && order.get("state").getAsInt() != PAID) {
                order.addProperty("state", PAID);
                order.addProperty("updateDate", State.now());
                for (String key : new String[] {"care1", "care2"}) {
                    if (order.get(key).isJsonObject()) {
                        CareHandlers.buy(s, order, order.getAsJsonObject(key));
                    }
                }
                return;
            }
        }
        throw new BackendServer.HttpError(404, "no such order " + orderId);
    }

    /**
     * Seed orders: {uid, carId, k1, items1:[code], k2, items2, vips, state, payChannel, careStates:[..]}; they go
     * through the same steps as the app's calls (submit, pay, paid, reserve, consume, rate).
     */
    static void seedOrder(State s, JsonObject spec) {
        JsonObject user = s.user(spec.get("uid").getAsInt());
        JsonObject car = s.car(user, spec.get("carId").getAsLong());
        JsonObject body = new JsonObject();
        body.addProperty("carId", car.get("id").getAsInt());
        body.addProperty("typeId", car.get("typeId").getAsString());
        body.addProperty("roadDate", car.get("roadDate").getAsString());
        body.addProperty("odo", car.get("odo").getAsInt());
        body.addProperty("serviceCity", spec.get("city").getAsString());
        for (int n = 1; n <= 2; n++) {
            JsonArray ids = new JsonArray();
            if (spec.has("items" + n)) {
                int k = spec.get("k" + n).getAsInt();
                for (JsonElement code : spec.getAsJsonArray("items" + n)) {
                    ids.add(code.getAsString() + "_" + k);
                }
                body.addProperty("mileage" + n, k * CarHandlers.KM);
            }
            body.add("items" + n, ids);
        }
        body.add("vips", spec.has("vips") ? spec.get("vips") : new JsonArray());
        JsonObject city = s.city(spec.get("city").getAsString());
        double lng = city.get("lng").getAsDouble();
        double lat = city.get("lat").getAsDouble();
        JsonObject order = create(s, user, body, lng, lat);
        if (spec.has("daysAgo")) {
            String when = State.day(-spec.get("daysAgo").getAsInt()) + " 10:00";
            order.addProperty("submitDate", when);
            order.addProperty("updateDate", when);
        }
        int state = spec.get("state").getAsInt();
        if (state >= PAYING) {
            order.addProperty("payChannel", spec.get("payChannel").getAsString());
            order.addProperty("state", PAYING);
        }
        if (state == PAID) {
            markPaid(s, order.get("id").getAsLong());
            order.addProperty("updateDate", order.get("submitDate").getAsString());
            JsonArray careStates = spec.getAsJsonArray("careStates");
            int i = 0;
            for (JsonObject care : new ArrayList<JsonObject>(s.cares)) {
                if (care.get("orderId").getAsLong() != order.get("id").getAsLong()) {
                    continue;
                }
                care.addProperty("buyDate", order.get("submitDate").getAsString().substring(0, 10));
                if (careStates != null && i < careStates.size()) {
                    CareHandlers.seedProgress(s, user, care, careStates.get(i++).getAsInt(), lng, lat);
                }
            }
        }
    }
}
