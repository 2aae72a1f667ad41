// Stands in for Google's geocoding and places web services, which cannot be reached here: the
// location picker asks them at AppPreferences.getGoogleApiUrl, pointed at this store in runs and
// tests. They answer from the catalogue's "places".
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static store.StoreServer.json;

class LocationApi {

    private final StoreData d;

    LocationApi(StoreServer server) {
        d = server.data;
        // No API key is checked on any of these routes, unlike Google's geocoding and places
        // services, which refuse a request without a valid key with the status REQUEST_DENIED.
        server.route(path(AppConstants.REVERSE_GEOCODE_URL), this::geocode);
        server.route(path(AppConstants.PLACES_AUTOCOMPLETE_URL), this::autocomplete);
        server.route(path(AppConstants.PLACE_DETAILS_URL), this::details);
        server.route(path(AppConstants.FIND_PLACE_URL), this::findPlace);
    }

    private static String path(String url) {
        return url.substring(0, url.indexOf('?'));
    }

    /** The places whose name or address holds the text, in any case. */
    private List<JsonObject> matching(String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement place : d.list("places")) {
            JsonObject p = place.getAsJsonObject();
            if (!text.trim().isEmpty() && (p.get("name").getAsString() + " " + p.get("address").getAsString()).toLowerCase().contains(text.trim().toLowerCase())) {
                found.add(p);
            }
        }
        return found;
    }

    private static JsonObject geometry(JsonObject place) {
        return json("location", json("lat", place.get("lat").getAsDouble(), "lng", place.get("lng").getAsDouble()));
    }

    private static JsonObject answer(boolean ok, String key, JsonArray items) {
        JsonObject out = json("status", ok ? "OK" : "ZERO_RESULTS");
        out.add(key, items);
        return out;
    }

    /** latlng=lat,lng: the address of the nearest known place. */
    JsonObject geocode(StoreServer.Request r) {
        // Only the catalogue's places are candidates, so any coordinates, however far from all of
        // them, get the nearest known place as their one result, unlike Google's reverse
        // geocoding, which gives the addresses found at the point itself.
        String[] latLng = r.get("latlng").split(",");
        if (latLng.length != 2) return json("status", "INVALID_REQUEST", "results", new JsonArray());
        double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]), best = Double.MAX_VALUE;
        JsonObject nearest = null;
        for (JsonElement place : d.list("places")) {
            JsonObject p = place.getAsJsonObject();
            double distance = Math.hypot(p.get("lat").getAsDouble() - lat, p.get("lng").getAsDouble() - lng);
            if (distance < best) {
                best = distance;
                nearest = p;
            }
        }
        JsonArray results = new JsonArray();
        if (nearest != null) results.add(json("formatted_address", nearest.get("address").getAsString(), "place_id", nearest.get("id").getAsString(), "geometry", geometry(nearest)));
        return answer(nearest != null, "results", results);
    }

    /** input=text: the places whose name or address holds it. */
    JsonObject autocomplete(StoreServer.Request r) {
        JsonArray predictions = new JsonArray();
        // Predictions come only from a case-insensitive substring match against the catalogue's
        // places, not from Google's index of places, so text that no catalogue place holds gives
        // ZERO_RESULTS.
        for (JsonObject p : matching(r.get("input"))) {
            predictions.add(json("place_id", p.get("id").getAsString(), "description", p.get("name").getAsString() + ", " + p.get("address").getAsString()));
        }
        return answer(predictions.size() > 0, "predictions", predictions);
    }

    /** placeid=id: the place's address and position. */
    JsonObject details(StoreServer.Request r) {
        JsonObject p = d.find("places", r.get("placeid"));
        if (p == null) return json("status", "NOT_FOUND");
        return json("status", "OK", "result", json("place_id", p.get("id").getAsString(), "name", p.get("name").getAsString(),
                "formatted_address", p.get("address").getAsString(), "geometry", geometry(p)));
    }

    private static List<String> words(String text) {
        return Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}]+"));
    }

    /** input=text (fields=geometry), e.g. a saved address as a row shows it: the position of the place sharing the most words with it. */
    JsonObject findPlace(StoreServer.Request r) {
        // Only catalogue places are searched, by counting shared words rather than by Google's
        // text search; a place sharing no word is never picked, and on a tie the first in the
        // catalogue wins.
        JsonObject best = null;
        int most = 0;
        for (JsonElement place : d.list("places")) {
            JsonObject p = place.getAsJsonObject();
            List<String> placeWords = words(p.get("name").getAsString() + " " + p.get("address").getAsString());
            int shared = (int) words(r.get("input")).stream().filter(w -> !w.isEmpty() && placeWords.contains(w)).count();
            if (shared > most) {
                most = shared;
                best = p;
            }
        }
        JsonArray candidates = new JsonArray();
        if (best != null) candidates.add(json("geometry", geometry(best)));
        return answer(best != null, "candidates", candidates);
    }
}
