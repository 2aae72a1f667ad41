// Stands in for the store's server, which cannot be had here: the marketplace — the sellers, a seller's
// page and products, its reviews, and the seller's own account page (the dashboard).
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import static store.StoreServer.json;

/**
 * Serves the seller screens of the app from the shared StoreData. The constructor binds five
 * routes to the handlers. sellers, details and comments answer one page of their list, where
 * page_number counts from 1 and item_count is the page size. details and comments start from
 * info() and fill its empty products or comments array. saveReview checks the seller, the
 * customer, the title, the text and a rating of 1 to 5, then adds the review to d.sellerReviews.
 * sellerReviewsOf lists those reviews first, and comments numbers them downward from the review
 * count. accountPage answers HTML only for a my-account request by a customer flagged as a seller,
 * with each product's stock, the quantities summed over all of d.orders, and the reviews.
 */
class SellerApi {

    private final StoreData d;

    SellerApi(StoreServer server) {
        d = server.data;
        server.route(AppConstants.SELLERS_URL, this::sellers);
        server.route(AppConstants.URL_SELLER_DETAILS, this::details);
        server.route(AppConstants.URL_SELLER_COMMENTS, this::comments);
        server.route(AppConstants.URL_SAVE_SELLER_REVIEW, this::saveReview);
        // The dashboard SellerAdminActivity opens: the store's my-account page of the seller's e-mail
        server.route("index.php", this::accountPage);
    }

    /** The items of one page (page_number from 1, item_count a page). */
    private static <T> List<T> page(List<T> all, StoreServer.Request r) {
        int count = Integer.parseInt(r.get("item_count")), from = (Integer.parseInt(r.get("page_number")) - 1) * count;
        return all.subList(Math.min(from, all.size()), Math.min(from + count, all.size()));
    }

    private String reviewFlag(StoreServer.Request r) {
        return d.customers.containsKey(r.get("email")) ? "1" : "0";
    }

    JsonObject sellers(StoreServer.Request r) {
        List<JsonElement> all = new ArrayList<>();
        d.list("sellers").forEach(all::add);
        JsonArray sellers = new JsonArray();
        for (JsonElement s : page(all, r)) {
            String id = s.getAsJsonObject().get("id").getAsString();
            sellers.add(json("seller_id", id, "name", s.getAsJsonObject().get("name").getAsString(), "rating", d.sellerRating(s.getAsJsonObject()),
                    "logo", d.image(r, "s", id + "-logo"), "banner", d.image(r, "s", id + "-banner"), "is_write_review_enabled", reviewFlag(r)));
        }
        return json("sellers", sellers);
    }

    /** The seller's info (seller/Seller_info) without products and comments; null for an unknown seller. */
    private JsonObject info(StoreServer.Request r) {
        JsonObject seller = d.find("sellers", r.get("seller_id"));
        if (seller == null) return null;
        String id = seller.get("id").getAsString();
        return json("seller_id", id, "name", seller.get("name").getAsString(), "rating", d.sellerRating(seller),
                "Address", seller.get("address").getAsString(), "is_write_review_enabled", reviewFlag(r),
                "return_policy", d.text(seller.get("return_policy"), r), "shipping_policy", d.text(seller.get("shipping_policy"), r),
                "logo", d.image(r, "s", id + "-logo"), "banner", d.image(r, "s", id + "-banner"),
                "products", new JsonArray(), "comments", new JsonArray());
    }

    /** The seller's products, of the filter category (and below) when given, sorted by order_by and sort_by, paged. */
    JsonObject details(StoreServer.Request r) {
        JsonObject info = info(r);
        if (info == null) return StoreServer.fail("This seller does not exist.");
        List<JsonObject> products = new ArrayList<>();
        TreeMap<String, String> categories = new TreeMap<>();
        Set<String> wanted = r.get("filter_category_id").isEmpty() ? null : d.categoryAndBelow(r.get("filter_category_id"));
        for (JsonElement id : d.find("sellers", r.get("seller_id")).getAsJsonArray("products")) {
            JsonObject product = d.find("products", id.getAsString());
            categories.put(product.get("category").getAsString(), d.text(d.find("categories", product.get("category").getAsString()).get("name"), r));
            if (wanted == null || wanted.contains(product.get("category").getAsString())) products.add(product);
        }
        Comparator<JsonObject> order = r.get("order_by").equals("name") ? Comparator.comparing(p -> d.text(p.get("name"), r))
                : r.get("order_by").equals("price") ? Comparator.comparingDouble(p -> StoreData.finalPrice(p, 0))
                : null;
        if (order != null) products.sort(r.get("sort_by").equals("desc") ? order.reversed() : order);
        for (JsonObject product : page(products, r)) info.getAsJsonArray("products").add(d.productSummary(product, r));
        JsonArray categoryFilter = new JsonArray(), sort = new JsonArray();
        categories.forEach((id, name) -> categoryFilter.add(json("id_category", id, "name", name)));
        for (String[] s : new String[][]{{"Price", "price", "asc", "lowest first"}, {"Price", "price", "desc", "highest first"},
                {"Name", "name", "asc", "A to Z"}, {"Name", "name", "desc", "Z to A"}}) {
            sort.add(json("label", s[0], "order_by", s[1], "order_way", s[2], "order_way_label", s[3]));
        }
        info.add("filters", json("category", categoryFilter, "sort", sort));
        return json("seller_info", info);
    }

    JsonObject comments(StoreServer.Request r) {
        JsonObject info = info(r);
        if (info == null) return StoreServer.fail("This seller does not exist.");
        List<JsonObject> reviews = d.sellerReviewsOf(d.find("sellers", r.get("seller_id")));
        int id = 0;
        for (JsonObject review : reviews) {
            info.getAsJsonArray("comments").add(json("id", String.valueOf(reviews.size() - id++), "commented_by", review.get("commented_by").getAsString(),
                    "comment_date", review.get("date").getAsString(), "title", review.get("title").getAsString(),
                    "text", review.get("text").getAsString(), "rating", review.get("rating").getAsString()));
        }
        JsonArray paged = new JsonArray();
        List<JsonElement> all = new ArrayList<>();
        info.getAsJsonArray("comments").forEach(all::add);
        page(all, r).forEach(paged::add);
        info.add("comments", paged);
        return json("seller_info", info);
    }

    /** A review of a registered customer, with a title, a text and a rating of 1 to 5. */
    JsonObject saveReview(StoreServer.Request r) {
        JsonObject seller = d.find("sellers", r.get("seller_id")), customer = d.customers.get(r.get("email"));
        if (seller == null) return StoreServer.fail("This seller does not exist.");
        if (customer == null) return StoreServer.fail("Please log in to review this seller.");
        double rating = r.get("rating").isEmpty() ? 0 : Double.parseDouble(r.get("rating"));
        if (r.get("title").trim().isEmpty() || r.get("text").trim().isEmpty()) return StoreServer.fail("The title and the text of the review are required.");
        if (rating < 1 || rating > 5) return StoreServer.fail("Please rate the seller from 1 to 5 stars.");
        String name = (customer.get("first_name").getAsString() + " " + customer.get("last_name").getAsString()).trim();
        d.sellerReviews.computeIfAbsent(seller.get("id").getAsString(), k -> new ArrayList<>()).add(json("commented_by", name.isEmpty() ? r.get("email") : name,
                "title", r.get("title").trim(), "text", r.get("text").trim(), "rating", (int) Math.round(rating), "date", LocalDate.now().toString()));
        return json("message", "Thank you, your review of " + seller.get("name").getAsString() + " is saved.");
    }

    /** The seller's account page: its products with their stock, the ordered quantities, and its reviews. */
    String accountPage(StoreServer.Request r) {
        JsonObject seller = null;
        for (JsonElement s : d.list("sellers")) {
            if (!r.get("email").isEmpty() && s.getAsJsonObject().get("email").getAsString().equals(r.get("email"))) seller = s.getAsJsonObject();
        }
        JsonObject customer = d.customers.get(r.get("email"));
        if (!r.get("controller").equals("my-account") || customer == null || !customer.get("seller").getAsBoolean()) {
            return "<html><body><h1>My account</h1><p>Please log in with a seller account.</p></body></html>";
        }
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>")
                .append(seller == null ? r.get("email") : seller.get("name").getAsString()).append("</h1><h2>Products</h2><ul>");
        for (JsonElement id : seller == null ? new JsonArray() : seller.getAsJsonArray("products")) {
            JsonObject product = d.find("products", id.getAsString());
            int ordered = 0;
            for (JsonObject order : d.orders) {
                for (JsonElement line : order.getAsJsonArray("products")) {
                    if (line.getAsJsonObject().get("product_id").getAsString().equals(id.getAsString())) ordered += line.getAsJsonObject().get("quantity").getAsInt();
                }
            }
            page.append("<li>").append(d.text(product.get("name"), r)).append(": ").append(d.price(product.get("price").getAsDouble(), r))
                    .append(", in stock ").append(product.get("quantity").getAsInt()).append(", ordered ").append(ordered).append("</li>");
        }
        page.append("</ul><h2>Reviews (").append(seller == null ? "0" : d.sellerRating(seller)).append(")</h2><ul>");
        for (JsonObject review : seller == null ? new ArrayList<JsonObject>() : d.sellerReviewsOf(seller)) {
            page.append("<li>").append(review.get("rating").getAsString()).append("/5 ").append(review.get("title").getAsString()).append("</li>");
        }
        return page.append("</ul></body></html>").toString();
    }
}
