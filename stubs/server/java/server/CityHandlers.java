// Backend replacement: the backend's city calls (open cities, home data by location or city, the car tree, zones).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CityHandlers {
    /** How far (metres) a location may be from a city's centre to be served by it. */
    static final double SERVICE_RADIUS = 150000;

    CityHandlers(final BackendServer server) {
        // city/ -> {openCity:[{city, brands}], readyCity:[name]}
        server.route("city", c -> {
            JsonArray open = new JsonArray();
            JsonArray ready = new JsonArray();
            for (JsonObject city : server.state().cities) {
                String state = city.get("state").getAsString();
                if ("open".equals(state)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("city", city.get("city").getAsString());
                    o.add("brands", city.get("brands").deepCopy());
                    open.add(o);
                } else if ("ready".equals(state)) {
                    ready.add(city.get("city").getAsString());
                }
            }
            JsonObject r = new JsonObject();
            r.add("openCity", open);
            r.add("readyCity", ready);
            return r;
        });
        // index/{lng}/{lat} or index/{cityName} -> {ad:[{desc, image, link}], locationCity, serviceCity}
        server.route("index", c -> {
            State s = server.state();
            String location;
            String service;
            if (c.params.size() >= 2) {
                double lng = c.doubleParam(0);
                double lat = c.doubleParam(1);
                JsonObject nearest = null;
                JsonObject nearestOpen = null;
                double nearestD = 0;
                double nearestOpenD = 0;
                for (JsonObject city : s.cities) {
                    double d = State.distance(lng, lat, city.get("lng").getAsDouble(), city.get("lat").getAsDouble());
                    if (nearest == null || d < nearestD) {
                        nearest = city;
                        nearestD = d;
                    }
                    if ("open".equals(city.get("state").getAsString()) && (nearestOpen == null || d < nearestOpenD)) {
                        nearestOpen = city;
                        nearestOpenD = d;
                    }
                }
                location = nearest == null ? "" : nearest.get("city").getAsString();
                service = nearestOpen != null && nearestOpenD <= SERVICE_RADIUS ? nearestOpen.get("city").getAsString() : "";
            } else {
                location = c.param(0);
                service = s.isOpen(location) ? location : "";
            }
            JsonObject r = new JsonObject();
            JsonElement ads = s.ads.get(service.isEmpty() ? "*" : service);
            r.add("ad", (ads == null ? s.ads.get("*") : ads).deepCopy());
            r.addProperty("locationCity", location);
            r.addProperty("serviceCity", service);
            return r;
        });
        // v2 cartree/{city} -> text: the brands sold in the city, each brand -> series -> models -> years
        server.route("cartree", c -> {
            State s = server.state();
            JsonObject city = s.city(c.param(0));
            JsonArray brands = city != null && city.has("brands") ? city.getAsJsonArray("brands") : null;
            JsonArray tree = new JsonArray();
            for (JsonElement b : s.carTree) {
                JsonObject brand = b.getAsJsonObject().deepCopy();
                if (brands == null || brands.size() == 0 || brands.contains(brand.get("name"))) {
                    brand.remove("factor");
                    tree.add(brand);
                }
            }
            return BackendServer.GSON.toJson(tree);
        });
        // zone/{city} -> [{district, zones:"a,b"}]
        server.route("zone", c -> {
            JsonElement z = c.params.isEmpty() ? null : server.state().zones.get(c.param(0));
            return z == null ? new JsonArray() : z.deepCopy();
        });
    }
}
