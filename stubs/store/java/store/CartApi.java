// Stands in for the store's server, which cannot be had here: the shopping bag (its lines and totals,
// quantity changes and removal from the bag and the product lists, coupons and vouchers, gift wrapping,
// delayed shipping) and re-ordering a past order.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import java.util.ArrayList;
import java.util.List;

import static store.StoreServer.json;

class CartApi {

    private final StoreData d;

    CartApi(StoreServer server) {
        d = server.data;
        server.route(AppConstants.URL_CART_DETAILS, r -> cart(r.get("session_data"), r));
        server.route(AppConstants.URL_REORDER, this::reorder);
        server.route(AppConstants.URL_UPDATE_CART, this::update);
        server.route(AppConstants.URL_REMOVE_FROM_CART, this::remove);
        server.route(AppConstants.URL_APPLY_DISCOUNT, this::applyDiscount);
        server.route(AppConstants.URL_REMOVE_COUPON, this::removeCoupon);
        server.route(AppConstants.URL_ADD_GIFT_WRAP, r -> giftWrap(r, true));
        server.route(AppConstants.URL_REMOVE_GIFT_WRAP, r -> giftWrap(r, false));
        server.route(AppConstants.URL_GIFT_WRAP_MESSAGE, this::giftMessage);
        server.route(AppConstants.URL_ADD_DELAY_SHIPPING, r -> delayShipping(r, true));
        server.route(AppConstants.URL_REMOVE_DELAY_SHIPPING, r -> delayShipping(r, false));
    }

    private String t(StoreServer.Request r, String en, String fr) {
        return d.text(json("en", en, "fr", fr), r);
    }

    /** "" for no combination ("" or "0"). */
    private static String attribute(JsonElement id) {
        String a = id == null ? "" : id.getAsString();
        return a.equals("0") ? "" : a;
    }

    private static JsonObject combination(JsonObject product, String attribute) {
        if (attribute.isEmpty() || !product.has("combinations")) return null;
        for (JsonElement c : product.getAsJsonArray("combinations")) {
            if (c.getAsJsonObject().get("id_product_attribute").getAsString().equals(attribute)) return c.getAsJsonObject();
        }
        return null;
    }

    /** A line's price for all its units, in the default currency. */
    static double lineTotal(StoreData d, JsonObject line) {
        if (line.has("booking")) return line.getAsJsonObject("booking").get("price").getAsDouble();
        JsonObject product = d.find("products", line.get("product_id").getAsString());
        JsonObject combination = combination(product, attribute(line.get("id_product_attribute")));
        return StoreData.finalPrice(product, combination == null ? 0 : combination.get("price_impact").getAsDouble()) * line.get("quantity").getAsInt();
    }

    /** How many of the line's product (or combination) the store has. */
    private static int stock(JsonObject product, String attribute) {
        JsonObject combination = combination(product, attribute);
        return (combination != null ? combination : product).get("quantity").getAsInt();
    }

    /** The cart's choices besides its lines: {coupon (code), vouchers [discount ids], gift_wrap, gift_message, delay_shipping}. */
    static JsonObject options(StoreData d, String cartId) {
        return d.cartOptions.computeIfAbsent(cartId, id -> {
            JsonObject o = json("coupon", "", "gift_wrap", false, "gift_message", "", "delay_shipping", false);
            o.add("vouchers", new JsonArray());
            return o;
        });
    }

    private static JsonObject discount(StoreData d, String codeOrId, boolean byCode) {
        for (JsonElement e : d.list("discounts")) {
            JsonObject discount = e.getAsJsonObject();
            if (byCode ? discount.get("code").getAsString().equalsIgnoreCase(codeOrId) : discount.get("id").getAsString().equals(codeOrId)) return discount;
        }
        return null;
    }

    private static double reduction(JsonObject discount, double subtotal) {
        return discount.has("percent") ? subtotal * discount.get("percent").getAsDouble() / 100
                : discount.has("amount") ? Math.min(discount.get("amount").getAsDouble(), subtotal) : 0;
    }

    /** The cart's amounts in the default currency: {subtotal, coupon, vouchers, gift_wrapping, total, free_shipping}. */
    static JsonObject amounts(StoreData d, String cartId) {
        double subtotal = 0, coupon = 0, vouchers = 0;
        boolean freeShipping = false;
        for (JsonObject line : d.carts.getOrDefault(cartId, new ArrayList<>())) subtotal += lineTotal(d, line);
        JsonObject o = options(d, cartId);
        JsonObject couponRule = discount(d, o.get("coupon").getAsString(), true);
        if (couponRule != null) {
            coupon = reduction(couponRule, subtotal);
            freeShipping = couponRule.has("free_shipping");
        }
        for (JsonElement id : o.getAsJsonArray("vouchers")) {
            JsonObject rule = discount(d, id.getAsString(), false);
            vouchers += reduction(rule, subtotal);
            freeShipping |= rule.has("free_shipping");
        }
        double gift = o.get("gift_wrap").getAsBoolean() ? d.settings().getAsJsonObject("gift_wrapping").get("cost").getAsDouble() : 0;
        return json("subtotal", subtotal, "coupon", coupon, "vouchers", vouchers, "gift_wrapping", gift,
                "total", Math.max(0, subtotal - coupon - vouchers) + gift, "free_shipping", freeShipping);
    }

    /** The lines of a cart as the app's cart products (bag, checkout, orders). */
    static JsonArray products(StoreData d, List<JsonObject> lines, StoreServer.Request r) {
        JsonArray products = new JsonArray();
        for (JsonObject line : lines) {
            String id = line.get("product_id").getAsString(), attribute = attribute(line.get("id_product_attribute"));
            JsonObject product = d.find("products", id);
            int quantity = line.get("quantity").getAsInt();
            JsonArray items = new JsonArray(), customizations = new JsonArray();
            JsonObject combination = combination(product, attribute);
            if (combination != null) {
                for (JsonElement option : product.getAsJsonArray("options")) {
                    for (JsonElement item : option.getAsJsonObject().getAsJsonArray("items")) {
                        if (combination.getAsJsonArray("items").contains(item.getAsJsonObject().get("id"))) {
                            items.add(json("name", d.text(option.getAsJsonObject().get("title"), r), "value", d.text(item.getAsJsonObject().get("value"), r)));
                        }
                    }
                }
            }
            items.add(json("name", d.text(json("en", "Quantity", "fr", "Quantité"), r), "value", String.valueOf(quantity)));
            if (line.has("customization")) {
                JsonArray group = new JsonArray();
                for (JsonElement c : line.getAsJsonArray("customization")) {
                    String field = c.getAsJsonObject().get("id_customization_field").getAsString();
                    JsonElement title = null;
                    for (JsonElement f : product.has("customization") ? product.getAsJsonArray("customization") : new JsonArray()) {
                        if (f.getAsJsonObject().get("id").getAsString().equals(field)) title = f.getAsJsonObject().get("title");
                    }
                    group.add(json("id_customization_field", field, "title", d.text(title, r),
                            "text_value", c.getAsJsonObject().get("text_value").getAsString(), "quantity", String.valueOf(quantity)));
                }
                JsonObject customization = json("id_customization_field", group.get(0).getAsJsonObject().get("id_customization_field").getAsString(),
                        "title", "", "type", "text", "required", "0");
                customization.add("customizable_grp_items", group);
                customizations.add(customization);
            }
            double total = lineTotal(d, line);
            JsonObject p = json("product_id", id, "id_product_attribute", attribute, "cart_id", id, "title", d.text(product.get("name"), r),
                    "images", d.image(r, "p", id + "-1"), "price", d.price(total / quantity, r), "total", d.price(total, r),
                    "quantity", String.valueOf(quantity), "stock", line.has("booking") || quantity <= stock(product, attribute),
                    "is_gift_product", "0", "is_booking_product", line.has("booking") ? 1 : 0);
            p.add("customizable_items", customizations);
            p.add("product_items", items);
            products.add(p);
        }
        return products;
    }

    /** The cart as the bag shows it: its lines, totals, vouchers and choices. */
    JsonObject cart(String id, StoreServer.Request r) {
        List<JsonObject> lines = d.carts.getOrDefault(id, new ArrayList<>());
        JsonObject a = amounts(d, id), o = options(d, id), s = d.settings();
        JsonArray totals = new JsonArray(), vouchers = new JsonArray();
        totals.add(json("name", t(r, "Subtotal", "Sous-total"), "value", d.price(a.get("subtotal").getAsDouble(), r)));
        if (!o.get("coupon").getAsString().isEmpty()) {
            totals.add(json("name", t(r, "Coupon", "Coupon") + " " + o.get("coupon").getAsString(), "value", "-" + d.price(a.get("coupon").getAsDouble(), r)));
        }
        for (JsonElement voucherId : o.getAsJsonArray("vouchers")) {
            JsonObject rule = discount(d, voucherId.getAsString(), false);
            vouchers.add(json("id", voucherId.getAsString(), "name", d.text(rule.get("name"), r) + " (" + rule.get("code").getAsString() + ")",
                    "value", "-" + d.price(reduction(rule, a.get("subtotal").getAsDouble()), r)));
        }
        if (o.get("gift_wrap").getAsBoolean()) {
            totals.add(json("name", t(r, "Gift wrapping", "Emballage cadeau"), "value", d.price(a.get("gift_wrapping").getAsDouble(), r)));
        }
        totals.add(json("name", t(r, "Total", "Total"), "value", d.price(a.get("total").getAsDouble(), r)));
        StringBuilder offers = new StringBuilder();
        for (JsonElement e : d.list("discounts")) {
            JsonObject rule = e.getAsJsonObject();
            if (rule.has("highlight") && !o.getAsJsonArray("vouchers").contains(rule.get("id"))) {
                offers.append("<b>").append(rule.get("code").getAsString()).append("</b> ").append(d.text(rule.get("name"), r)).append("<br>");
            }
        }
        double minimum = s.get("minimum_purchase").getAsDouble(), subtotal = a.get("subtotal").getAsDouble();
        JsonObject gift = s.getAsJsonObject("gift_wrapping");
        JsonObject out = json("cart", json("total_cart_items", d.cartCount(id)), "products", products(d, lines, r), "total", totals, "vouchers", vouchers,
                "gift_wrapping", json("available", gift.get("enabled").getAsBoolean() ? "1" : "0", "applied", o.get("gift_wrap").getAsBoolean() ? "1" : "0",
                        "cost_text", "(+" + d.price(gift.get("cost").getAsDouble(), r) + ")", "message", o.get("gift_message").getAsString()),
                "delay_shipping", json("available", s.get("delay_shipping").getAsString(), "applied", o.get("delay_shipping").getAsBoolean() ? "1" : "0"),
                "voucher_allowed", d.list("discounts").size() > 0 ? "1" : "0", "voucher_html", offers.toString(),
                "minimum_purchase_message", subtotal < minimum
                        ? t(r, "A minimum purchase total of " + d.price(minimum, r) + " is required to validate your order; your total is " + d.price(subtotal, r) + ".",
                        "Un minimum d'achat de " + d.price(minimum, r) + " est requis pour valider votre commande ; votre total est de " + d.price(subtotal, r) + ".") : "",
                "guest_checkout_enabled", d.setting("guest_checkout"));
        if (d.carts.containsKey(id)) out.addProperty("cart_id", id);
        return out;
    }

    private JsonObject answer(String id, StoreServer.Request r, String message) {
        JsonObject out = cart(id, r);
        out.addProperty("message", message);
        out.addProperty("total_cart_items", d.cartCount(id));
        return out;
    }

    private List<JsonObject> items(StoreServer.Request r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : JsonParser.parseString(r.get("cart_products")).getAsJsonObject().getAsJsonArray("cart_products")) {
            items.add(item.getAsJsonObject());
        }
        return items;
    }

    /** The cart line an update or removal names: its product, its combination ("" or "0": any) and a customization field it holds. */
    private JsonObject line(String cartId, JsonObject item) {
        String attribute = attribute(item.get("id_product_attribute"));
        String field = item.has("id_customization_field") ? item.get("id_customization_field").getAsString() : "";
        for (JsonObject line : d.carts.getOrDefault(cartId, new ArrayList<>())) {
            if (line.get("product_id").getAsString().equals(item.has("product_id") ? item.get("product_id").getAsString() : "")
                    && (attribute.isEmpty() || attribute.equals(attribute(line.get("id_product_attribute"))))
                    && (field.isEmpty() || line.has("customization") && line.getAsJsonArray("customization").toString().contains("\"" + field + "\""))) {
                return line;
            }
        }
        return null;
    }

    /** Sets the quantity of cart lines; 0 removes the line. */
    JsonObject update(StoreServer.Request r) {
        String id = r.get("session_data");
        for (JsonObject item : items(r)) {
            JsonObject line = line(id, item);
            if (line == null) return StoreServer.fail(t(r, "This product is not in your cart.", "Ce produit n'est pas dans votre panier."));
            int quantity;
            try {
                quantity = Integer.parseInt(item.get("quantity").getAsString().trim());
            } catch (NumberFormatException e) {
                quantity = -1;
            }
            if (quantity < 0) return StoreServer.fail(t(r, "Please enter a valid quantity.", "Veuillez saisir une quantité valide."));
            JsonObject product = d.find("products", line.get("product_id").getAsString());
            if (!line.has("booking") && quantity > stock(product, attribute(line.get("id_product_attribute")))) {
                return StoreServer.fail(t(r, "There are not enough products in stock.", "Il n'y a pas assez de produits en stock."));
            }
            if (quantity == 0) d.carts.get(id).remove(line);
            else line.addProperty("quantity", quantity);
        }
        return answer(id, r, "");
    }

    /** Removes cart lines (request_type remove_product) or a voucher (remove_voucher, voucher = its id). */
    JsonObject remove(StoreServer.Request r) {
        String id = r.get("session_data");
        if (r.get("request_type").equals("remove_voucher")) {
            if (!options(d, id).getAsJsonArray("vouchers").remove(new com.google.gson.JsonPrimitive(r.get("voucher")))) {
                return StoreServer.fail(t(r, "This voucher is not in your cart.", "Ce bon de réduction n'est pas dans votre panier."));
            }
            return answer(id, r, t(r, "The voucher has been removed.", "Le bon de réduction a été retiré."));
        }
        for (JsonObject item : items(r)) {
            JsonObject line = line(id, item);
            if (line == null) return StoreServer.fail(t(r, "This product is not in your cart.", "Ce produit n'est pas dans votre panier."));
            d.carts.get(id).remove(line);
        }
        return answer(id, r, t(r, "The product has been removed from your cart.", "Le produit a été retiré de votre panier."));
    }

    /** Why this code cannot go on the cart, or null when it can. */
    private String refusal(JsonObject rule, String id, StoreServer.Request r) {
        JsonObject o = options(d, id);
        if (rule == null) return t(r, "This voucher does not exist.", "Ce bon de réduction n'existe pas.");
        if (d.carts.getOrDefault(id, new ArrayList<>()).isEmpty()) return t(r, "Your cart is empty.", "Votre panier est vide.");
        if (o.get("coupon").getAsString().equalsIgnoreCase(rule.get("code").getAsString()) || o.getAsJsonArray("vouchers").contains(rule.get("id"))) {
            return t(r, "This voucher is already in your cart.", "Ce bon de réduction est déjà dans votre panier.");
        }
        if (rule.has("minimum") && amounts(d, id).get("subtotal").getAsDouble() < rule.get("minimum").getAsDouble()) {
            return t(r, "The minimum amount to benefit from this voucher is " + d.price(rule.get("minimum").getAsDouble(), r) + ".",
                    "Le montant minimum pour bénéficier de ce bon est de " + d.price(rule.get("minimum").getAsDouble(), r) + ".");
        }
        return null;
    }

    /**
     * A voucher (request_type add_voucher, code in voucher) or a coupon (code in cart_products' "coupon"). A coupon's
     * answer carries coupon{status, message}: status tells whether the coupon now stands on the cart.
     */
    JsonObject applyDiscount(StoreServer.Request r) {
        String id = r.get("session_data");
        if (r.get("request_type").equals("add_voucher")) {
            JsonObject rule = discount(d, r.get("voucher").trim(), true);
            String refusal = refusal(rule, id, r);
            if (refusal != null) return StoreServer.fail(refusal);
            options(d, id).getAsJsonArray("vouchers").add(rule.get("id"));
            return answer(id, r, t(r, "The voucher has been added to your cart.", "Le bon de réduction a été ajouté à votre panier."));
        }
        JsonObject sent = JsonParser.parseString(r.get("cart_products")).getAsJsonObject();
        String code = sent.has("coupon") ? sent.get("coupon").getAsString().trim() : "";
        JsonObject rule = discount(d, code, true);
        String refusal = refusal(rule, id, r);
        if (refusal == null) options(d, id).addProperty("coupon", rule.get("code").getAsString());
        JsonObject out = answer(id, r, "");
        out.add("coupon", json("status", refusal == null ? "success" : "failure",
                "message", refusal == null ? t(r, "The coupon has been applied.", "Le coupon a été appliqué.") : refusal));
        return out;
    }

    JsonObject removeCoupon(StoreServer.Request r) {
        String id = r.get("session_data");
        options(d, id).addProperty("coupon", "");
        JsonObject out = answer(id, r, "");
        out.add("coupon", json("status", "failure", "message", t(r, "No coupon on your cart.", "Aucun coupon sur votre panier.")));
        return out;
    }

    JsonObject giftWrap(StoreServer.Request r, boolean on) {
        String id = r.get("session_data");
        if (on && !d.settings().getAsJsonObject("gift_wrapping").get("enabled").getAsBoolean()) {
            return StoreServer.fail(t(r, "Gift wrapping is not offered.", "L'emballage cadeau n'est pas proposé."));
        }
        if (d.carts.getOrDefault(id, new ArrayList<>()).isEmpty()) return StoreServer.fail(t(r, "Your cart is empty.", "Votre panier est vide."));
        options(d, id).addProperty("gift_wrap", on);
        if (!on) options(d, id).addProperty("gift_message", "");
        return answer(id, r, "");
    }

    JsonObject giftMessage(StoreServer.Request r) {
        JsonObject o = options(d, r.get("session_data"));
        if (!o.get("gift_wrap").getAsBoolean()) return StoreServer.fail(t(r, "Gift wrapping is not chosen.", "L'emballage cadeau n'est pas choisi."));
        o.addProperty("gift_message", r.get("message"));
        return new JsonObject();
    }

    JsonObject delayShipping(StoreServer.Request r, boolean on) {
        String id = r.get("session_data");
        if (d.carts.getOrDefault(id, new ArrayList<>()).isEmpty()) return StoreServer.fail(t(r, "Your cart is empty.", "Votre panier est vide."));
        options(d, id).addProperty("delay_shipping", on);
        return new JsonObject();
    }

    /** Puts the products of one of the customer's orders in a new cart, which becomes the customer's cart. */
    JsonObject reorder(StoreServer.Request r) {
        for (JsonObject order : d.orders) {
            if (order.get("order_id").getAsString().equals(r.get("order_id")) && order.get("email").getAsString().equalsIgnoreCase(r.get("email"))) {
                String id = d.cartId("");
                for (JsonElement product : order.getAsJsonArray("products")) {
                    JsonObject line = product.getAsJsonObject().deepCopy();
                    line.remove("price");
                    if (d.find("products", line.get("product_id").getAsString()) != null) d.carts.get(id).add(line);
                }
                if (d.customers.containsKey(r.get("email"))) d.customers.get(r.get("email")).addProperty("cart_id", id);
                return cart(id, r);
            }
        }
        return StoreServer.fail(t(r, "This order cannot be found.", "Cette commande est introuvable."));
    }
}
