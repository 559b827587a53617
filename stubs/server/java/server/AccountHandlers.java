// Backend replacement: the backend's account calls (sign-in, sign-up with SMS codes, passwords, user info, stats, chat token).
// It also stands in for the SMS gateway: each verification code is printed to stdout.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AccountHandlers {
    /** A new code for the same mobile is refused ("0") within this time. */
    static final long RESEND_MILLIS = 60 * 1000L;
    /** A code is accepted this long after it was sent. */
    static final long CODE_MILLIS = 10 * 60 * 1000L;

    AccountHandlers(final BackendServer server) {
        // login/{mobile}/{passwordMd5} (https) -> {user, cars}; 401 on a wrong mobile or password
        server.route("login", c -> {
            JsonObject user = server.state().userByMobile(c.param(0));
            if (user == null || !user.get("password").getAsString().equalsIgnoreCase(c.param(1))) {
                throw new BackendServer.HttpError(401, "wrong mobile or password");
            }
            c.signIn(user);
            return signup(server.state(), user);
        });
        // register/{verifyCode} POST {mobile, password} (https) -> {user, cars}; 406 on a wrong code
        server.route("register", c -> {
            State s = server.state();
            JsonObject body = c.json();
            String mobile = State.str(body, "mobile");
            String password = State.str(body, "password");
            if (mobile == null || password == null) {
                throw new BackendServer.HttpError(400, "mobile and password are required");
            }
            checkCode(s, mobile, c.param(0));
            if (s.userByMobile(mobile) != null) {
                throw new BackendServer.HttpError(409, "mobile already registered");
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", (int) s.newId());
            user.addProperty("mobile", mobile);
            user.addProperty("password", password.toLowerCase());
            user.add("name", null);
            user.addProperty("address", "");
            user.addProperty("comment", "");
            user.addProperty("contactPhone", mobile);
            user.addProperty("identity", "");
            user.add("sex", null);
            user.addProperty("registerDate", State.day(0));
            user.addProperty("balanceCare", 0.0);
            user.addProperty("balanceXiche", 0.0);
            user.add("xicheHistory", new JsonArray());
            user.add("favors", new JsonArray());
            s.users.add(user);
            s.codes.remove(mobile);
            c.signIn(user);
            return signup(s, user);
        });
        BackendServer.Handler send = c -> {
            State s = server.state();
            String mobile = c.param(0);
            Long last = s.codeTimes.get(mobile);
            if (last != null && System.currentTimeMillis() - last < RESEND_MILLIS) {
                return "0";
            }
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.codes.put(mobile, code);
            s.codeTimes.put(mobile, System.currentTimeMillis());
            System.out.println("[SMS to " + mobile + "] verification code " + code);
            return "1";
        };
        // dynamic/{mobile} (SMS) and dynamic2/{mobile} (voice) -> "1" sent, "0" asked again too soon
        server.route("dynamic", send);
        server.route("dynamic2", send);
        // check/mobile/{mobile} -> "1" registered, "0" not
        server.route("check/mobile", c -> server.state().userByMobile(c.param(0)) != null ? "1" : "0");
        // check/dynamic/{mobile}/{code} -> 200, or 406 on a wrong code
        server.route("check/dynamic", c -> {
            checkCode(server.state(), c.param(0), c.param(1));
            return "1";
        });
        // findpwd/{mobile}/{code}/{newPasswordMd5} (https)
        server.route("findpwd", c -> {
            State s = server.state();
            checkCode(s, c.param(0), c.param(1));
            JsonObject user = s.userByMobile(c.param(0));
            if (user == null) {
                throw new BackendServer.HttpError(404, "mobile not registered");
            }
            user.addProperty("password", c.param(2).toLowerCase());
            s.codes.remove(c.param(0));
            return "1";
        });
        // chpwd/{oldPasswordMd5}/{newPasswordMd5} (https); 401 on a wrong old password
        server.route("chpwd", c -> {
            JsonObject user = c.user();
            if (!user.get("password").getAsString().equalsIgnoreCase(c.param(0))) {
                throw new BackendServer.HttpError(401, "wrong old password");
            }
            user.addProperty("password", c.param(1).toLowerCase());
            return "1";
        });
        // chuser POST {contactPhone, identity, comment, sex, address, name} (https)
        server.route("chuser", c -> {
            JsonObject user = c.user();
            JsonObject body = c.json();
            for (String key : new String[] {"contactPhone", "identity", "comment", "sex", "address", "name"}) {
                JsonElement v = body.get(key);
                if (v != null && !v.isJsonNull()) {
                    user.add(key, v);
                }
            }
            return new JsonObject();
        });
        server.route("logout", c -> {
            c.signOut();
            return new JsonObject();
        });
        // stat -> {unpay: orders not paid, unuse: bought maintenance not used yet}
        server.route("stat", c -> {
            State s = server.state();
            JsonObject user = c.user();
            int unpay = 0;
            int unuse = 0;
            for (JsonObject o : State.owned(s.orders, user)) {
                if (o.get("state").getAsInt() != OrderHandlers.PAID) {
                    unpay++;
                }
            }
            for (JsonObject care : State.owned(s.cares, user)) {
                if (care.get("state").getAsInt() <= CareHandlers.RESERVED) {
                    unuse++;
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("unpay", unpay);
            r.addProperty("unuse", unuse);
            return r;
        });
        // rctoken -> {code:200, token} for the chat service
        server.route("rctoken", c -> {
            JsonObject user = c.user();
            JsonObject r = new JsonObject();
            r.addProperty("code", 200);
            r.addProperty("token", "rc-" + State.uid(user) + "-" + State.md5(user.get("mobile").getAsString()).substring(0, 12));
            return r;
        });
        // share -> the texts to share per channel
        server.route("share", c -> server.state().seed.getAsJsonObject("share").deepCopy());
        // recommend -> the friends who signed up on the user's recommendation [{mobile, registerDate}]
        server.route("recommend", c -> {
            JsonElement list = c.user().get("recommended");
            return list == null ? new JsonArray() : list.deepCopy();
        });
    }

    static void checkCode(State s, String mobile, String code) {
        String expected = s.codes.get(mobile);
        Long sent = s.codeTimes.get(mobile);
        if (expected == null || !expected.equals(code) || System.currentTimeMillis() - sent > CODE_MILLIS) {
            throw new BackendServer.HttpError(406, "wrong verification code");
        }
    }

    /** The sign-in/sign-up answer: {user, cars}. */
    static JsonObject signup(State s, JsonObject user) {
        JsonObject u = new JsonObject();
        for (String key : new String[] {"address", "balanceCare", "balanceXiche", "comment", "contactPhone", "id",
                "identity", "mobile", "name", "registerDate", "sex"}) {
            u.add(key, user.has(key) ? user.get(key) : null);
        }
        JsonObject r = new JsonObject();
        r.add("user", u);
        r.add("cars", CarHandlers.carList(s, user));
        return r;
    }
}
