// Stands in for the store's server, which cannot be had here: the catalogue it answers from
// (loaded from catalog.json beside it) and what the app changes, kept in memory.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StoreData {

    /** The catalogue; a test may change it before the app asks. */
    public final JsonObject catalog;

    // What the app changes
    public final Map<String, List<JsonObject>> carts = new HashMap<>();     // cart id (session_data) -> lines {product_id, id_product_attribute, quantity}
    public final Map<String, JsonObject> customers = new HashMap<>();       // e-mail -> customer
    public final Map<String, Set<String>> wishlists = new HashMap<>();      // e-mail -> product ids
    public final Map<String, List<JsonObject>> reviews = new HashMap<>();   // product id -> reviews written in the app
    public final Map<String, String> fcmTokens = new HashMap<>();           // cart id -> push token
    // cart id -> the cart's choices besides its lines: {coupon (code), vouchers [discount ids], gift_wrap, gift_message, delay_shipping}
    public final Map<String, JsonObject> cartOptions = new HashMap<>();
    // e-mail -> addresses {id_shipping_address, alias, first_name, last_name, company, address_line1, address_line2,
    // city, id_country, id_state (ids of the catalogue's "countries" and their "states"), pincode, mobile_no}
    public final Map<String, List<JsonObject>> addresses = new HashMap<>();
    // orders, oldest first: {order_id, email, cart_id, date_added, status, products (the cart's lines), id_shipping_address,
    // id_billing_address, shipping_method, pp_shippings, order_comment, payment_method_name, payment_method_code,
    // transaction_id, total (amount in the default currency), id_currency}
    public final List<JsonObject> orders = new ArrayList<>();
    public final Map<String, String> devices = new HashMap<>();             // fingerprint device unique_id -> e-mail
    public final Map<String, List<JsonObject>> sellerReviews = new HashMap<>(); // seller id -> reviews written in the app {commented_by, title, text, rating, date}

    public StoreData(JsonObject catalog) {
        this.catalog = catalog;
    }

    /** A new customer, added to customers: password "" for guests and social accounts; cart_id, the key of the
     *  customer's cart in carts; addresses, the customer's addresses. */
    public JsonObject newCustomer(String email) {
        JsonObject c = StoreServer.json("email", email, "password", "", "title", "", "first_name", "", "last_name", "", "dob", "",
                "country_code", "", "mobile_number", "", "seller", false, "guest", false, "social", false, "cart_id", "");
        c.add("addresses", new JsonArray());
        customers.put(email, c);
        return c;
    }

    /** The id of the cart of this id (session_data); a new empty cart under a new id when there is none. */
    public String cartId(String id) {
        if (!carts.containsKey(id)) {
            for (id = String.valueOf(carts.size() + 1); carts.containsKey(id); ) id = String.valueOf(Integer.parseInt(id) + 1);
            carts.put(id, new ArrayList<>());
        }
        return id;
    }

    /** The number of items in this cart: the sum of its lines' quantities. */
    public int cartCount(String id) {
        int count = 0;
        for (JsonObject line : carts.getOrDefault(id, new ArrayList<>())) count += line.get("quantity").getAsInt();
        return count;
    }

    static StoreData load() throws IOException {
        InputStream in = StoreData.class.getResourceAsStream("catalog.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/store/catalog.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new StoreData(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public JsonObject store() {
        return catalog.getAsJsonObject("store");
    }

    public JsonObject settings() {
        return catalog.getAsJsonObject("settings");
    }

    public String setting(String name) {
        return settings().get(name).getAsString();
    }

    public JsonArray list(String name) {
        return catalog.getAsJsonArray(name);
    }

    /** The item of a catalogue list with this id, or null. */
    public JsonObject find(String list, String id) {
        for (JsonElement item : list(list)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    /** The language asked for (iso_code), when the store has it; else the store's default. */
    public String iso(StoreServer.Request request) {
        for (JsonElement language : list("languages")) {
            if (language.getAsJsonObject().get("iso_code").getAsString().equalsIgnoreCase(request.get("iso_code"))) {
                return language.getAsJsonObject().get("iso_code").getAsString();
            }
        }
        return store().get("default_language").getAsString();
    }

    /** The currency asked for (id_currency), when the store has it; else the store's default. */
    public JsonObject currency(StoreServer.Request request) {
        JsonObject currency = find("currencies", request.get("id_currency"));
        return currency != null ? currency : find("currencies", store().get("default_currency_id").getAsString());
    }

    /** A catalogue text: either one string, or one per language ({"en": …, "fr": …}). */
    public String text(JsonElement value, StoreServer.Request request) {
        if (value == null) return "";
        if (!value.isJsonObject()) return value.getAsString();
        JsonObject texts = value.getAsJsonObject();
        JsonElement text = texts.has(iso(request)) ? texts.get(iso(request)) : texts.get(store().get("default_language").getAsString());
        return text == null ? "" : text.getAsString();
    }

    /** The app's text of this string resource name in the language asked for. */
    public String appText(String key, StoreServer.Request request) {
        JsonObject texts = catalog.getAsJsonObject("texts");
        JsonObject own = texts.getAsJsonObject(iso(request));
        return own != null && own.has(key) ? own.get(key).getAsString()
                : texts.getAsJsonObject(store().get("default_language").getAsString()).get(key).getAsString();
    }

    /** An amount of the store's default currency, in the currency asked for. */
    public String price(double amount, StoreServer.Request request) {
        JsonObject currency = currency(request);
        return currency.get("sign").getAsString() + String.format(Locale.US, "%.2f", amount * currency.get("rate").getAsDouble());
    }

    public String image(StoreServer.Request request, String kind, String id) {
        return request.base + "img/" + kind + "/" + id + ".png";
    }

    /** The categories under this one (its children, theirs, and so on), itself included. */
    public Set<String> categoryAndBelow(String id) {
        Set<String> ids = new HashSet<>();
        ids.add(id);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonElement category : list("categories")) {
                JsonObject c = category.getAsJsonObject();
                if (ids.contains(c.get("parent").getAsString())) grew |= ids.add(c.get("id").getAsString());
            }
        }
        return ids;
    }

    /** The category tree from this parent ("" = top), as the home's menu_categories and their children. */
    public JsonArray categoryTree(String parent, int level, StoreServer.Request request) {
        String[] childKeys = {"second_children", "third_children", "fourth_children"};
        JsonArray tree = new JsonArray();
        for (JsonElement category : list("categories")) {
            JsonObject c = category.getAsJsonObject();
            if (c.get("parent").getAsString().equals(parent)) {
                String id = c.get("id").getAsString();
                JsonObject node = StoreServer.json("id", id, "name", text(c.get("name"), request), "image_url", image(request, "c", id));
                if (level < childKeys.length) node.add(childKeys[level], categoryTree(id, level + 1, request));
                tree.add(node);
            }
        }
        return tree;
    }

    /** An address as the app shows it (Shipping_address), its country and state by name. */
    public JsonObject addressView(JsonObject a, StoreServer.Request r) {
        JsonObject view = a.deepCopy(), country = find("countries", a.get("id_country").getAsString());
        view.addProperty("country", text(country.get("name"), r));
        view.addProperty("state", "");
        for (JsonElement state : country.getAsJsonArray("states")) {
            if (state.getAsJsonObject().get("id").getAsString().equals(a.get("id_state").getAsString())) {
                view.addProperty("state", state.getAsJsonObject().get("name").getAsString());
            }
        }
        return view;
    }

    /** The customer titles (id, label) in the request's language. */
    public JsonArray titles(StoreServer.Request r) {
        JsonArray titles = new JsonArray();
        for (JsonElement title : list("titles")) {
            titles.add(StoreServer.json("id", title.getAsJsonObject().get("id").getAsString(), "label", text(title.getAsJsonObject().get("label"), r)));
        }
        return titles;
    }

    /** The price of one item of the product with a combination's price impact, less the product's reduction (percent). */
    public static double finalPrice(JsonObject product, double impact) {
        return (product.get("price").getAsDouble() + impact) * (100 - product.get("reduction").getAsDouble()) / 100;
    }

    /** The products chosen by a selector: "all", "new", "sale" or "category:<id>" (with the categories below it). */
    public List<JsonObject> products(String selector) {
        List<JsonObject> products = new ArrayList<>();
        Set<String> categories = selector.startsWith("category:") ? categoryAndBelow(selector.substring(9)) : null;
        for (JsonElement product : list("products")) {
            JsonObject p = product.getAsJsonObject();
            if (selector.equals("all") || selector.equals("new") && p.get("new").getAsBoolean()
                    || selector.equals("sale") && p.get("reduction").getAsDouble() > 0
                    || categories != null && categories.contains(p.get("category").getAsString())) {
                products.add(p);
            }
        }
        return products;
    }

    /** The product's reviews: the catalogue's and those written in the app. */
    public List<JsonObject> reviewsOf(JsonObject product) {
        List<JsonObject> all = new ArrayList<>();
        if (product.has("reviews")) {
            for (JsonElement review : product.getAsJsonArray("reviews")) all.add(review.getAsJsonObject());
        }
        all.addAll(reviews.getOrDefault(product.get("id").getAsString(), new ArrayList<>()));
        return all;
    }

    /** The seller's reviews: the catalogue's and those written in the app, newest first. */
    public List<JsonObject> sellerReviewsOf(JsonObject seller) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement review : seller.getAsJsonArray("reviews")) all.add(0, review.getAsJsonObject());
        for (JsonObject review : sellerReviews.getOrDefault(seller.get("id").getAsString(), new ArrayList<>())) all.add(0, review);
        return all;
    }

    /** The seller's rating: the mean of its reviews' ratings, "0" without reviews. */
    public String sellerRating(JsonObject seller) {
        double sum = 0;
        List<JsonObject> all = sellerReviewsOf(seller);
        for (JsonObject review : all) sum += review.get("rating").getAsDouble();
        return all.isEmpty() ? "0" : String.format(Locale.US, "%.2f", sum / all.size());
    }

    /** The product page's seller_info: the seller of this product (product/Seller_details), or none. */
    public JsonArray sellerInfo(String productId, StoreServer.Request request) {
        JsonArray info = new JsonArray();
        for (JsonElement s : list("sellers")) {
            JsonObject seller = s.getAsJsonObject();
            if (seller.getAsJsonArray("products").contains(new com.google.gson.JsonPrimitive(productId))) {
                info.add(StoreServer.json("seller_id", seller.get("id").getAsString(), "name", seller.get("name").getAsString(),
                        "rating", sellerRating(seller), "is_write_review_enabled", customers.containsKey(request.get("email")) ? "1" : "0"));
            }
        }
        return info;
    }

    /**
     * Whether the product is delivered to the request's location (Latitude, Longitude): always, unless the hyperlocal
     * setting is on and the product has a delivery area {lat, lng, radius (km)}; then only within it.
     */
    public boolean delivers(JsonObject product, StoreServer.Request request) {
        if (!setting("hyperlocal").equals("1") || !product.has("delivery")) return true;
        if (request.get("Latitude").isEmpty() || request.get("Longitude").isEmpty()) return false;
        JsonObject area = product.getAsJsonObject("delivery");
        double lat = Math.toRadians(Double.parseDouble(request.get("Latitude"))), centre = Math.toRadians(area.get("lat").getAsDouble());
        double dLat = lat - centre, dLng = Math.toRadians(Double.parseDouble(request.get("Longitude")) - area.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat) * Math.cos(centre) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h)) <= area.get("radius").getAsDouble();
    }

    /** A product as the lists show it (home/Products), for the customer and cart of the request. */
    public JsonObject productSummary(JsonObject product, StoreServer.Request request) {
        String id = product.get("id").getAsString();
        double price = product.get("price").getAsDouble(), reduction = product.get("reduction").getAsDouble();
        double grades = 0;
        List<JsonObject> reviewList = reviewsOf(product);
        for (JsonObject review : reviewList) grades += review.get("grade").getAsDouble();
        int inCart = 0;
        for (JsonObject line : carts.getOrDefault(request.get("session_data"), new ArrayList<>())) {
            if (line.get("product_id").getAsString().equals(id)) inCart += line.get("quantity").getAsInt();
        }
        return StoreServer.json("id", id, "name", text(product.get("name"), request),
                "src", image(request, "p", id + "-1"), "image_contentMode", store().get("image_content_mode").getAsString(),
                "price", price(price, request),
                "discount_price", reduction > 0 ? price(finalPrice(product, 0), request) : "",
                "discount_percentage", String.valueOf((int) reduction),
                "new_products", product.get("new").getAsBoolean() ? "1" : "0", "on_sale_products", reduction > 0 ? "1" : "0",
                "available_for_order", product.get("quantity").getAsInt() > 0 ? "1" : "0", "show_price", "1",
                "is_in_wishlist", String.valueOf(wishlists.getOrDefault(request.get("email"), new HashSet<>()).contains(id)),
                "has_attributes", product.has("options") ? "1" : "0", "cart_quantity", inCart,
                "number_of_reviews", reviewList.size(),
                "averagecomments", reviewList.isEmpty() ? "0" : String.format(Locale.US, "%.1f", grades / reviewList.size()));
    }
}
