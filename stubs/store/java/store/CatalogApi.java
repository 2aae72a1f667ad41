// Stands in for the store's server, which cannot be had here: the product lists of a category or a
// search (paged, sorted, filtered), their filter groups, and the visual search of a product.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static store.StoreServer.json;

class CatalogApi {

    private final StoreData d;

    CatalogApi(StoreServer server) {
        d = server.data;
        server.route(AppConstants.URL_CATEGORY_PRODUCTS, this::categoryProducts);
        server.route(AppConstants.filterUrl, this::filters);
        server.route(AppConstants.URL_SEARCH, this::search);
    }

    /** The products of the category (and those below it) or those matching the search term. */
    private List<JsonObject> listed(StoreServer.Request r) {
        if (!r.get("search_term").isEmpty()) {
            List<JsonObject> found = new ArrayList<>();
            String term = r.get("search_term").toLowerCase(Locale.ROOT);
            for (JsonObject p : d.products("all")) {
                if ((d.text(p.get("name"), r) + " " + d.text(p.get("description"), r)).toLowerCase(Locale.ROOT).contains(term)) found.add(p);
            }
            return found;
        }
        return d.products("category:" + r.get("category_id"));
    }

    private static double finalPrice(JsonObject p) {
        return StoreData.finalPrice(p, 0);
    }

    /** Whether a product has the value (an item id) of a filter group named in catalog.json "filters". */
    private boolean has(JsonObject p, String group, String value) {
        switch (group) {
            case "category": return d.categoryAndBelow(value).contains(p.get("category").getAsString());
            case "availability": return (p.get("quantity").getAsInt() > 0) == value.equals("1");
            case "label": return value.equals("new") ? p.get("new").getAsBoolean() : p.get("reduction").getAsDouble() > 0;
            default: return true;
        }
    }

    JsonObject categoryProducts(StoreServer.Request r) {
        List<JsonObject> products = listed(r);
        if (!r.get("filter").isEmpty()) {
            // {"filter_result":[{"title":"<name>|<id>","choice_type","items":[{"id","name"}]}]}: a product
            // stays when it has one of the chosen values of every group with a choice
            for (JsonElement group : JsonParser.parseString(r.get("filter")).getAsJsonObject().getAsJsonArray("filter_result")) {
                String name = group.getAsJsonObject().get("title").getAsString().split("\\|")[0];
                JsonArray chosen = group.getAsJsonObject().getAsJsonArray("items");
                if (chosen.size() == 0) continue;
                products.removeIf(p -> {
                    for (JsonElement item : chosen) {
                        if (has(p, name, item.getAsJsonObject().get("id").getAsString())) return false;
                    }
                    return true;
                });
            }
        }
        products.sort(Comparator.comparingDouble(CatalogApi::finalPrice));
        if (r.get("sort_by").equals("high")) products.sort(Comparator.comparingDouble(CatalogApi::finalPrice).reversed());
        int count = Integer.parseInt(r.get("item_count")), from = (Integer.parseInt(r.get("page_number")) - 1) * count;
        JsonArray page = new JsonArray();
        for (JsonObject p : products.subList(Math.min(from, products.size()), Math.min(from + count, products.size()))) {
            page.add(d.productSummary(p, r));
        }
        JsonObject category = d.find("categories", r.get("category_id"));
        String title = !r.get("search_term").isEmpty() ? r.get("search_term") : category == null ? "" : d.text(category.get("name"), r);
        return json("fproducts", json("title", title, "products", page));
    }

    /** The filter groups of catalog.json "filters", with the values the listed products have. */
    JsonObject filters(StoreServer.Request r) {
        List<JsonObject> products = listed(r);
        JsonArray groups = new JsonArray();
        for (JsonElement g : d.list("filters")) {
            JsonObject group = g.getAsJsonObject();
            String name = group.get("name").getAsString();
            List<String> values = new ArrayList<>();
            if (group.has("items")) {
                for (JsonElement item : group.getAsJsonArray("items")) values.add(item.getAsJsonObject().get("id").getAsString());
            } else {
                // The categories directly below the listed one (the top ones for a search)
                for (JsonElement c : d.list("categories")) {
                    if (c.getAsJsonObject().get("parent").getAsString().equals(r.get("category_id"))) values.add(c.getAsJsonObject().get("id").getAsString());
                }
            }
            JsonArray items = new JsonArray();
            for (String value : values) {
                boolean any = false;
                for (JsonObject p : products) any |= has(p, name, value);
                if (!any) continue;
                JsonObject item = group.has("items") ? find(group.getAsJsonArray("items"), value) : d.find("categories", value);
                items.add(json("id", value, "name", d.text(item.get("name"), r), "color_value", "", "is_selected", false));
            }
            if (items.size() > 0) {
                groups.add(json("id", group.get("id").getAsString(), "name", name, "title", d.text(group.get("title"), r),
                        "choice_type", group.get("choice_type").getAsString(), "items", items));
            }
        }
        return json("filter_result", groups);
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    /**
     * Visually same products (search_type=visual_same): the other products of the nearest category
     * above the product's that holds any. The store answers only when image search is on.
     */
    JsonObject search(StoreServer.Request r) {
        JsonObject product = d.find("products", r.get("product_id"));
        if (product == null || !r.get("search_type").equals("visual_same") || !d.setting("image_search").equals("1")) {
            return StoreServer.fail("No similar products");
        }
        List<JsonObject> similar = new ArrayList<>();
        for (JsonObject c = d.find("categories", product.get("category").getAsString()); c != null && similar.isEmpty();
             c = d.find("categories", c.get("parent").getAsString())) {
            for (JsonObject p : d.products("category:" + c.get("id").getAsString())) {
                if (p != product) similar.add(p);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject p : similar) items.add(d.productSummary(p, r));
        return json("fproducts", json("title", d.text(product.get("name"), r), "products", items));
    }
}
