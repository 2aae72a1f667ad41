// Stands in for the store's server, which cannot be had here: the customer's account — personal details and
// their update, the orders and one order in full, and the customer's data (GDPR): a copy to download, or deleted.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static store.StoreServer.json;

class OrdersApi {

    private final StoreData d;

    OrdersApi(StoreServer server) {
        d = server.data;
        server.route(AppConstants.ORDER_HISTORY_URL, this::orders);
        server.route(AppConstants.ORDER_DETAILS_URL, this::orderDetails);
        server.route(AppConstants.UPDATE_PERSONAL_INFO_URL, this::updateProfile);
        server.route(AppConstants.GET_GDPR_DATA_URL, this::gdprData);
        server.route(AppConstants.DELETE_GDPR_DATA_URL, this::deleteGdprData);
        // The file of the customer's data that GET_GDPR_DATA_URL points to
        server.route("appGdprFile", this::gdprFile);
    }

    /** The customer's orders, newest first. */
    private List<JsonObject> ordersOf(String email) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : d.orders) {
            if (order.get("email").getAsString().equalsIgnoreCase(email)) orders.add(0, order);
        }
        return orders;
    }

    /** An order as the account lists it (order_history/Order_history). */
    private JsonObject summary(JsonObject order, StoreServer.Request r) {
        String status = order.get("status").getAsString();
        return json("order_id", order.get("order_id").getAsString(), "cart_id", order.get("cart_id").getAsString(),
                "order_number", String.format("#%06d", order.get("order_id").getAsInt()), "date_added", order.get("date_added").getAsString(),
                "status", status, "status_color", status.startsWith("Awaiting") ? "#4169E1" : "#32CD32",
                "total", d.price(order.get("total").getAsDouble(), r), "reorder_allowed", "1");
    }

    JsonObject orders(StoreServer.Request r) {
        JsonObject customer = d.customers.get(r.get("email"));
        if (customer == null) return StoreServer.fail("Please log in to see your account.");
        JsonArray titles = d.titles(r), orders = new JsonArray();
        for (JsonObject order : ordersOf(r.get("email"))) {
            if (r.get("order_id").isEmpty() || order.get("order_id").getAsString().equals(r.get("order_id"))) orders.add(summary(order, r));
        }
        return json("personal_info", json("firstname", customer.get("first_name").getAsString(), "lastname", customer.get("last_name").getAsString(),
                "gender", customer.get("title").getAsString(), "titles", titles), "order_history", orders);
    }

    /** An address of the customer as the app shows it (Shipping_address), its country and state by name; null if gone. */
    private JsonObject address(String email, String id, StoreServer.Request r) {
        for (JsonObject a : d.addresses.getOrDefault(email, new ArrayList<>())) {
            if (a.get("id_shipping_address").getAsString().equals(id)) return d.addressView(a, r);
        }
        return null;
    }

    JsonObject orderDetails(StoreServer.Request r) {
        JsonObject order = null;
        for (JsonObject o : ordersOf(r.get("email"))) {
            if (o.get("order_id").getAsString().equals(r.get("order_id"))) order = o;
        }
        if (order == null) return StoreServer.fail("This order cannot be found.");
        List<JsonObject> lines = new ArrayList<>();
        double subtotal = 0;
        for (JsonElement line : order.getAsJsonArray("products")) {
            lines.add(line.getAsJsonObject());
            subtotal += line.getAsJsonObject().get("price").getAsDouble() * line.getAsJsonObject().get("quantity").getAsInt();
        }
        JsonArray products = CartApi.products(d, lines, r);
        for (int i = 0; i < lines.size(); i++) {
            // At the prices of the order
            double price = lines.get(i).get("price").getAsDouble();
            products.get(i).getAsJsonObject().addProperty("price", d.price(price, r));
            products.get(i).getAsJsonObject().addProperty("total", d.price(price * lines.get(i).get("quantity").getAsInt(), r));
        }
        JsonArray totals = new JsonArray();
        totals.add(json("name", "Subtotal", "value", d.price(subtotal, r)));
        totals.add(json("name", "Shipping", "value", d.price(order.get("shipping_cost").getAsDouble(), r)));
        totals.add(json("name", "Total", "value", d.price(order.get("total").getAsDouble(), r)));
        JsonObject options = order.has("gift_wrap") ? order : d.cartOptions.getOrDefault(order.get("cart_id").getAsString(), json("gift_wrap", false, "gift_message", ""));
        JsonObject carrier = d.find("carriers", order.get("shipping_method").getAsString());
        String email = r.get("email");
        JsonObject details = json("order_history", summary(order, r),
                "shipping_address", address(email, order.get("id_shipping_address").getAsString(), r),
                "products", products, "total", totals, "vouchers", new JsonArray(),
                "status_history", new JsonArray(),
                "gift_wrapping", json("available", options.get("gift_wrap").getAsBoolean() ? "1" : "0", "applied", options.get("gift_wrap").getAsBoolean() ? "1" : "0",
                        "message", options.get("gift_message").getAsString()),
                "payment_method", json("name", order.get("payment_method_name").getAsString()),
                "shipping_method", json("name", carrier == null ? "" : d.text(carrier.get("name"), r)),
                "order_comment", order.get("order_comment").getAsString());
        if (!order.get("id_billing_address").getAsString().equals(order.get("id_shipping_address").getAsString())) {
            details.add("billing_address", address(email, order.get("id_billing_address").getAsString(), r));
        }
        details.getAsJsonArray("status_history").add(json("history_date", order.get("date_added").getAsString(),
                "order_status", order.get("status").getAsString(), "status_color", summary(order, r).get("status_color").getAsString()));
        return json("order_details", details);
    }

    /** The names and title; the password only when the current one is given right and the new one twice alike. */
    JsonObject updateProfile(StoreServer.Request r) {
        JsonObject customer = d.customers.get(r.get("email"));
        if (customer == null) return StoreServer.fail("Please log in to update your details.");
        JsonObject info = JsonParser.parseString(r.get("personal_info")).getAsJsonObject();
        if (!info.get("password").getAsString().equals(customer.get("password").getAsString())) return StoreServer.fail("The current password is wrong.");
        if (!info.get("new_password").getAsString().equals(info.get("cnfrm_password").getAsString())) return StoreServer.fail("The new passwords do not match.");
        if (info.get("first_name").getAsString().trim().isEmpty() || info.get("last_name").getAsString().trim().isEmpty()) {
            return StoreServer.fail("The first and last names are required.");
        }
        customer.addProperty("first_name", info.get("first_name").getAsString().trim());
        customer.addProperty("last_name", info.get("last_name").getAsString().trim());
        if (!info.get("title").getAsString().isEmpty()) customer.addProperty("title", info.get("title").getAsString());
        if (!info.get("new_password").getAsString().isEmpty()) customer.addProperty("password", info.get("new_password").getAsString());
        return json("message", "Your personal details are updated.");
    }

    /** Where the copy of the customer's data can be downloaded. */
    JsonObject gdprData(StoreServer.Request r) {
        if (!d.customers.containsKey(r.get("email"))) return StoreServer.fail("No data is kept for this e-mail.");
        return json("file_name", "personal-data-" + r.get("email").replaceAll("[^A-Za-z0-9.]", "_") + ".json",
                "file_url", r.base + AppConstants.API_PATH + "appGdprFile&email=" + URLEncoder.encode(r.get("email"), StandardCharsets.UTF_8));
    }

    /** The customer's data: the account (without its password), addresses, orders and wishlist. */
    String gdprFile(StoreServer.Request r) {
        JsonObject customer = d.customers.get(r.get("email"));
        if (customer == null) return "{}";
        JsonObject account = customer.deepCopy();
        account.remove("password");
        JsonArray addresses = new JsonArray(), orders = new JsonArray(), wishlist = new JsonArray();
        d.addresses.getOrDefault(r.get("email"), new ArrayList<>()).forEach(addresses::add);
        ordersOf(r.get("email")).forEach(orders::add);
        d.wishlists.getOrDefault(r.get("email"), new java.util.HashSet<>()).forEach(wishlist::add);
        return StoreServer.GSON.toJson(json("customer", account, "addresses", addresses, "orders", orders, "wishlist", wishlist));
    }

    /** Removes the customer and all kept under the e-mail (addresses, wishlist, registered devices); the orders, kept for the accounts, lose it. */
    JsonObject deleteGdprData(StoreServer.Request r) {
        String email = r.get("email");
        if (d.customers.remove(email) == null) return StoreServer.fail("No data is kept for this e-mail.");
        d.addresses.remove(email);
        d.wishlists.remove(email);
        ordersOf(email).forEach(order -> order.addProperty("email", ""));
        d.devices.values().removeIf(email::equals);
        return json("message", "Your personal data is deleted.");
    }
}
