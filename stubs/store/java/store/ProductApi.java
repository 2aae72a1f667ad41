// Stands in for the store's server, which cannot be had here: the product page (details, reviews),
// adding to the cart from the product page and the lists, and the customer's wishlist.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static store.StoreServer.json;

class ProductApi {

    private final StoreData d;

    ProductApi(StoreServer server) {
        d = server.data;
        server.route(AppConstants.URL_PRODUCT_DETAILS, this::details);
        server.route(AppConstants.URL_PRODUCT_REVIEWS, this::reviews);
        server.route(AppConstants.URL_ADD_PRODUCT_REVIEW, this::addReview);
        server.route(AppConstants.URL_ADD_TO_CART, this::addToCart);
        server.route(AppConstants.URL_ADD_TO_WISHLIST, this::addToWishlist);
        server.route(AppConstants.URL_REMOVE_FROM_WISHLIST, this::removeFromWishlist);
        server.route(AppConstants.WISHLIST_DETAILS_URL, this::wishlist);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The products of these ids as the product page's pack, accessory and related rows show them. */
    private JsonArray items(Iterable<JsonElement> ids, StoreServer.Request r) {
        JsonArray items = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject s = d.productSummary(d.find("products", id.getAsString()), r);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "name", "src", "price", "discount_price", "discount_percentage", "is_in_wishlist",
                    "new_products", "on_sale_products", "available_for_order", "show_price"}) {
                item.add(key, s.get(key));
            }
            items.add(item);
        }
        return items;
    }

    JsonObject details(StoreServer.Request r) {
        JsonObject p = d.find("products", r.get("product_id"));
        if (p == null) return StoreServer.fail("No such product");
        JsonObject s = d.productSummary(p, r);
        String id = p.get("id").getAsString();
        JsonArray images = new JsonArray(), options = new JsonArray(), combinations = new JsonArray(), fields = new JsonArray(),
                attachments = new JsonArray(), related = new JsonArray();
        for (int i = 1; i <= p.get("images").getAsInt(); i++) images.add(json("src", d.image(r, "p", id + "-" + i)));
        for (JsonElement option : array(p, "options")) {
            JsonArray values = new JsonArray();
            for (JsonElement item : option.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject v = item.getAsJsonObject();
                values.add(json("id", v.get("id").getAsString(), "value", d.text(v.get("value"), r),
                        "hex_value", v.has("hex") ? "#" + v.get("hex").getAsString() : "", "is_selected", false));
            }
            options.add(json("id", option.getAsJsonObject().get("id").getAsString(), "title", d.text(option.getAsJsonObject().get("title"), r), "items", values));
        }
        int stock = array(p, "combinations").size() > 0 ? 0 : p.get("quantity").getAsInt();
        for (JsonElement combination : array(p, "combinations")) {
            JsonObject c = combination.getAsJsonObject();
            double impact = c.get("price_impact").getAsDouble();
            List<String> code = new ArrayList<>();
            for (JsonElement item : c.getAsJsonArray("items")) code.add(item.getAsString());
            // "0": the product's own price holds for this combination
            combinations.add(json("combination_code", String.join("_", code), "id_product_attribute", c.get("id_product_attribute").getAsString(),
                    "price", impact == 0 ? "0" : d.price(StoreData.finalPrice(p, impact), r),
                    "quantity", c.get("quantity").getAsString(), "minimal_quantity", "1"));
            stock += c.get("quantity").getAsInt();
        }
        for (JsonElement field : array(p, "customization")) {
            JsonObject f = field.getAsJsonObject();
            fields.add(json("id_customization_field", f.get("id").getAsString(), "title", d.text(f.get("title"), r),
                    "type", f.get("type").getAsString(), "required", f.get("required").getAsBoolean() ? "1" : "0"));
        }
        for (JsonElement attachment : array(p, "attachments")) {
            JsonObject a = attachment.getAsJsonObject();
            attachments.add(json("display_name", d.text(a.get("name"), r), "description", d.text(a.get("description"), r),
                    "file_size", a.get("file_size").getAsString(), "download_link", d.image(r, "a", a.get("id").getAsString())));
        }
        for (JsonObject other : d.products("category:" + p.get("category").getAsString())) {
            if (!other.get("id").getAsString().equals(id)) related.add(other.get("id"));
        }
        JsonArray relatedItems = items(related, r);
        JsonObject product = json("id_product", id, "name", s.get("name").getAsString(), "price", s.get("price").getAsString(),
                "discount_price", s.get("discount_price").getAsString(), "discount_percentage", s.get("discount_percentage").getAsString(),
                "new_products", s.get("new_products").getAsString(), "on_sale_products", s.get("on_sale_products").getAsString(),
                "show_price", "1", "available_for_order", "1", "allow_out_of_stock", "0",
                "quantity", String.valueOf(stock), "minimal_quantity", "1", "is_in_wishlist", s.get("is_in_wishlist").getAsString(),
                "averagecomments", s.get("averagecomments").getAsString(), "number_of_reviews", s.get("number_of_reviews").getAsString(),
                "display_read_reviews", "1", "display_write_reviews", "1", "enable_virtual_same_button", d.setting("image_search"),
                "has_file_customization", "0", "customization_message", "",
                "product_url", r.base + "index.php?id_product=" + id, "product_youtube_url", p.has("youtube") ? p.get("youtube").getAsString() : "",
                "description", d.text(p.get("description"), r), "short_description", "",
                "has_attributes", s.get("has_attributes").getAsString(), "cart_quantity", s.get("cart_quantity").getAsInt(),
                "images", images, "options", options, "combinations", combinations,
                "customization_fields", json("customizable_items", fields),
                "product_info", new JsonArray(),
                "pack_products", json("pack_items", items(array(p, "pack"), r)),
                "accessories", json("accessories_items", items(array(p, "accessories"), r)),
                "related_products", json("related_products_items", relatedItems, "has_related_products", relatedItems.size() > 0 ? "1" : "0"),
                "product_attachments", attachments, "seller_info", d.sellerInfo(p.get("id").getAsString(), r), "is_booking_calender_data", p.has("booking_calender_data") ? 1 : 0,
                "hyperlocal_product_availability", json("is_in_range", d.delivers(p, r) ? "1" : "0"));
        if (p.has("booking_calender_data")) product.add("booking_calender_data", p.get("booking_calender_data"));
        return json("product", product);
    }

    JsonObject reviews(StoreServer.Request r) {
        JsonObject p = d.find("products", r.get("product_id"));
        if (p == null) return StoreServer.fail("No such product");
        JsonArray comments = new JsonArray();
        for (JsonObject review : d.reviewsOf(p)) {
            comments.add(json("title", review.get("title").getAsString(), "content", review.get("content").getAsString(),
                    "customer_name", review.get("customer_name").getAsString(), "grade", review.get("grade").getAsString(),
                    "date_add", review.get("date_add").getAsString()));
        }
        return json("reviews", json("comments", comments));
    }

    /** A review: kept with the product's, so its count and average change; the answer in response{status, message}. */
    JsonObject addReview(StoreServer.Request r) {
        JsonObject p = d.find("products", r.get("product_id"));
        double grade = r.get("rating").isEmpty() ? 0 : Double.parseDouble(r.get("rating"));
        String error = p == null ? "No such product" : r.get("title").trim().isEmpty() || r.get("content").trim().isEmpty() ? "Title and comment are required"
                : grade < 1 || grade > 5 ? "The rating must be from 1 to 5" : null;
        if (error != null) return json("status", "failure", "message", error, "response", json("status", "failure", "message", error));
        JsonObject customer = d.customers.get(r.get("email"));
        String name = !r.get("customer_name").trim().isEmpty() ? r.get("customer_name").trim()
                : customer != null ? (customer.get("first_name").getAsString() + " " + customer.get("last_name").getAsString()).trim() : "";
        d.reviews.computeIfAbsent(p.get("id").getAsString(), k -> new ArrayList<>()).add(json("customer_name", name.isEmpty() ? "Guest" : name,
                "title", r.get("title").trim(), "content", r.get("content").trim(), "grade", grade, "date_add", LocalDate.now().toString()));
        return json("response", json("status", "success", "message", "Thank you, your review has been saved"));
    }

    /**
     * Adds the lines of cart_products to the cart of session_data (a new cart when there is none): the
     * product page sends the count in minimal_quantity, the lists in quantity. Options name a combination
     * when no id_product_attribute is sent. Refused: unknown product, a combination not chosen or not
     * existing, an empty required customisation, more than the stock.
     */
    JsonObject addToCart(StoreServer.Request r) {
        JsonObject request = JsonParser.parseString(r.get("cart_products")).getAsJsonObject();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement element : request.getAsJsonArray("cart_products")) {
            JsonObject asked = element.getAsJsonObject();
            JsonObject p = d.find("products", asked.get("product_id").getAsString());
            if (p == null) return StoreServer.fail("No such product");
            String attribute = asked.has("id_product_attribute") ? asked.get("id_product_attribute").getAsString() : "";
            if ((attribute.isEmpty() || attribute.equals("0")) && asked.has("option")) {
                Set<String> chosen = new HashSet<>();
                for (JsonElement option : asked.getAsJsonArray("option")) chosen.add(option.getAsJsonObject().get("selected_value_id").getAsString());
                for (JsonElement c : array(p, "combinations")) {
                    Set<String> items = new HashSet<>();
                    for (JsonElement item : c.getAsJsonObject().getAsJsonArray("items")) items.add(item.getAsString());
                    if (items.equals(chosen)) attribute = c.getAsJsonObject().get("id_product_attribute").getAsString();
                }
            }
            int stock = p.get("quantity").getAsInt();
            if (array(p, "combinations").size() > 0) {
                JsonObject combination = null;
                for (JsonElement c : array(p, "combinations")) {
                    if (c.getAsJsonObject().get("id_product_attribute").getAsString().equals(attribute)) combination = c.getAsJsonObject();
                }
                if (combination == null) return StoreServer.fail("Please choose the product's options");
                stock = combination.get("quantity").getAsInt();
            }
            JsonArray customization = new JsonArray();
            for (JsonElement field : array(p, "customization")) {
                JsonObject f = field.getAsJsonObject();
                String value = "";
                for (JsonElement sent : array(request, "customization_details")) {
                    if (sent.getAsJsonObject().get("id_customization_field").getAsString().equals(f.get("id").getAsString())) {
                        value = sent.getAsJsonObject().get("text_value").getAsString().trim();
                    }
                }
                if (value.isEmpty() && f.get("required").getAsBoolean()) return StoreServer.fail("Please fill in " + d.text(f.get("title"), r));
                if (!value.isEmpty()) customization.add(json("id_customization_field", f.get("id").getAsString(), "type", f.get("type").getAsString(), "text_value", value));
            }
            String count = asked.has("minimal_quantity") && !asked.get("minimal_quantity").getAsString().isEmpty()
                    ? asked.get("minimal_quantity").getAsString() : asked.get("quantity").getAsString();
            JsonObject line = json("product_id", p.get("id").getAsString(), "id_product_attribute", attribute, "quantity", Integer.parseInt(count));
            if (customization.size() > 0) line.add("customization", customization);
            lines.add(line);
            int inCart = 0;
            for (JsonObject l : d.carts.getOrDefault(r.get("session_data"), new ArrayList<>())) {
                if (sameLine(l, line)) inCart += l.get("quantity").getAsInt();
            }
            if (line.get("quantity").getAsInt() < 1) return StoreServer.fail("The quantity must be at least 1");
            if (inCart + line.get("quantity").getAsInt() > stock) return StoreServer.fail("There are not enough products in stock");
        }
        String cartId = d.cartId(r.get("session_data"));
        List<JsonObject> cart = d.carts.get(cartId);
        if (d.customers.containsKey(r.get("email"))) d.customers.get(r.get("email")).addProperty("cart_id", cartId);
        for (JsonObject line : lines) {
            JsonObject same = null;
            for (JsonObject l : cart) if (sameLine(l, line)) same = l;
            if (same != null) same.addProperty("quantity", same.get("quantity").getAsInt() + line.get("quantity").getAsInt());
            else cart.add(line);
        }
        return json("message", "Product added to the cart", "session_data", cartId, "total_cart_items", d.cartCount(cartId));
    }

    private static boolean sameLine(JsonObject a, JsonObject b) {
        return a.get("product_id").equals(b.get("product_id")) && a.get("id_product_attribute").equals(b.get("id_product_attribute"))
                && String.valueOf(a.get("customization")).equals(String.valueOf(b.get("customization")));
    }

    /** The wishlist of the customer the request's e-mail names; null when nobody is logged in. */
    private Set<String> wishlistOf(StoreServer.Request r) {
        return d.customers.containsKey(r.get("email")) ? d.wishlists.computeIfAbsent(r.get("email"), k -> new HashSet<>()) : null;
    }

    JsonObject addToWishlist(StoreServer.Request r) {
        Set<String> wishlist = wishlistOf(r);
        if (wishlist == null) return StoreServer.fail("Please log in first");
        if (d.find("products", r.get("product_id")) == null) return StoreServer.fail("No such product");
        wishlist.add(r.get("product_id"));
        return json("message", "Added to your wishlist", "wishlist_count", wishlist.size());
    }

    JsonObject removeFromWishlist(StoreServer.Request r) {
        Set<String> wishlist = wishlistOf(r);
        if (wishlist == null) return StoreServer.fail("Please log in first");
        if (!wishlist.remove(r.get("product_id"))) return StoreServer.fail("This product is not in your wishlist");
        return json("message", "Removed from your wishlist", "wishlist_count", wishlist.size());
    }

    JsonObject wishlist(StoreServer.Request r) {
        Set<String> wishlist = wishlistOf(r);
        if (wishlist == null) return StoreServer.fail("Please log in first");
        JsonArray products = new JsonArray();
        for (JsonObject p : d.products("all")) {
            if (!wishlist.contains(p.get("id").getAsString())) continue;
            JsonObject s = d.productSummary(p, r);
            products.add(json("product_id", s.get("id").getAsString(), "item_id", s.get("id").getAsString(), "id_product_attribute", "0",
                    "title", s.get("name").getAsString(), "images", s.get("src").getAsString(),
                    "price", s.get("discount_price").getAsString().isEmpty() ? s.get("price").getAsString() : s.get("discount_price").getAsString(),
                    "show_price", "1", "available_for_order", s.get("available_for_order").getAsString(),
                    "quantity", "1", "stock", p.get("quantity").getAsInt() > 0, "is_gift_product", "0",
                    "customizable_items", new JsonArray(), "product_items", new JsonArray()));
        }
        return json("wishlist_products", products);
    }
}
