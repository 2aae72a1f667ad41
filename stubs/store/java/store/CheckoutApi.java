// Stands in for the store's server, which cannot be had here: the customer's addresses and their form,
// the checkout (addresses, carriers, totals), the payment methods, the order made from the cart, and the
// store's own payment page the app opens in a web view.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static store.StoreServer.json;

class CheckoutApi {

    private final StoreData d;
    // What a checkout chose for a cart (cart id -> {id_shipping_address, id_billing_address, shipping_method}),
    // as a store keeps it on the cart until the order is made
    private final Map<String, JsonObject> checkouts = new HashMap<>();

    CheckoutApi(StoreServer server) {
        d = server.data;
        server.route(AppConstants.URL_SHIPPING_ADDRESSES, this::addresses);
        server.route(AppConstants.FIELD_DETAILS_URL, this::addressForm);
        server.route(AppConstants.STATES_URL, this::states);
        server.route(AppConstants.ADD_SHIPPING_ADDRESS_URL, this::saveAddress);
        server.route(AppConstants.UPDATE_SHIPPING_ADDRESS_URL, this::saveAddress);
        server.route(AppConstants.URL_REVIEW_CHECKOUT, this::checkout);
        server.route(AppConstants.URL_CHECKOUT_TOTAL, this::checkout);
        server.route(AppConstants.URL_PAYMENT_METHODS, this::paymentMethods);
        server.route(AppConstants.URL_PAYMENT_CONFIRMATION, this::confirmPayment);
        server.route(AppConstants.URL_CHECK_ORDER_PLACED, this::orderPlaced);
        server.route(AppConstants.URL_MAKE_PAYMENT.substring(AppConstants.API_PATH.length()), this::paymentPage);
    }

    private List<JsonObject> addressesOf(String email) {
        return d.addresses.computeIfAbsent(email, e -> new ArrayList<>());
    }

    /** The customer's address of this id, or null. */
    private JsonObject address(String email, String id) {
        for (JsonObject a : addressesOf(email)) {
            if (a.get("id_shipping_address").getAsString().equals(id)) return a;
        }
        return null;
    }

    /** The customer's addresses; the only one is the default, with several the customer chooses. */
    JsonObject addresses(StoreServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject a : addressesOf(r.get("email"))) list.add(d.addressView(a, r));
        return json("shipping_address", list, "default_address", list.size() == 1 ? "1" : "0");
    }

    private JsonArray statesOf(JsonObject country) {
        JsonArray states = new JsonArray();
        for (JsonElement state : country.getAsJsonArray("states")) {
            states.add(json("state_id", state.getAsJsonObject().get("id").getAsString(), "name", state.getAsJsonObject().get("name").getAsString()));
        }
        return states;
    }

    /** The address form's fields, filled from the address when one is edited, and the countries. */
    JsonObject addressForm(StoreServer.Request r) {
        String email = r.get("customer_email").isEmpty() ? r.get("email") : r.get("customer_email");
        JsonObject a = address(email, r.get("id_shipping_address"));
        if (!r.get("id_shipping_address").isEmpty() && a == null) return StoreServer.fail("No such address");
        JsonObject form = d.catalog.getAsJsonObject("address_form"), customer = d.customers.get(email);
        JsonArray items = new JsonArray(), countries = new JsonArray();
        for (JsonElement field : form.getAsJsonArray("fields")) {
            JsonObject f = field.getAsJsonObject();
            String name = f.get("name").getAsString();
            String value = a != null && a.has(name) ? a.get(name).getAsString()
                    : a == null && customer != null && name.endsWith("_name") ? customer.get(name).getAsString() : "";
            items.add(json("name", name, "label", d.text(f.get("label"), r), "type", f.get("type").getAsString(),
                    "required", f.get("required").getAsString(), "value", value, "group_items", new JsonArray()));
        }
        for (JsonElement country : d.list("countries")) {
            countries.add(json("id", country.getAsJsonObject().get("id").getAsString(), "name", d.text(country.getAsJsonObject().get("name"), r)));
        }
        String countryId = a != null ? a.get("id_country").getAsString() : form.get("default_country").getAsString();
        JsonObject country = d.find("countries", countryId);
        return json("shipping_address_items", items, "countries", countries, "states", statesOf(country),
                "default_country_id", countryId, "default_state_id", a != null ? a.get("id_state").getAsString() : "",
                "zipcode_required", country.get("zipcode_required").getAsString(), "dni_required", "0");
    }

    JsonObject states(StoreServer.Request r) {
        JsonObject country = d.find("countries", r.get("country_id"));
        if (country == null) return StoreServer.fail("No such country");
        return json("states", statesOf(country), "zipcode_required", country.get("zipcode_required").getAsString(), "dni_required", "0");
    }

    private static JsonObject saveFailure(String message) {
        JsonObject failure = StoreServer.fail(message);
        failure.add("shipping_address_reponse", json("status", "failure", "message", message));
        return failure;
    }

    /** Adds an address, or with id_shipping_address changes that one: every required field given, the state one of the country's. */
    JsonObject saveAddress(StoreServer.Request r) {
        String email = r.get("user_email").isEmpty() ? r.get("email") : r.get("user_email");
        if (email.isEmpty()) return saveFailure("Please log in first");
        boolean update = r.endpoint.equals(AppConstants.UPDATE_SHIPPING_ADDRESS_URL);
        JsonObject a = update ? address(email, r.get("id_shipping_address")) : new JsonObject();
        if (a == null) return saveFailure("No such address");
        JsonObject sent = JsonParser.parseString(r.get("shipping_address")).getAsJsonObject();
        for (JsonElement field : d.catalog.getAsJsonObject("address_form").getAsJsonArray("fields")) {
            JsonObject f = field.getAsJsonObject();
            String name = f.get("name").getAsString(), value = sent.has(name) ? sent.get(name).getAsString().trim() : "";
            if (f.get("required").getAsString().equals("1") && value.isEmpty()) {
                return saveFailure(d.text(f.get("label"), r) + " is required");
            }
            if (!name.equals("country")) a.addProperty(name, value);
        }
        JsonObject country = d.find("countries", sent.get("country").getAsString());
        if (country == null) return saveFailure("No such country");
        String state = sent.has("state") ? sent.get("state").getAsString() : "";
        if (country.getAsJsonArray("states").size() > 0 && !statesOf(country).toString().contains("\"state_id\":\"" + state + "\"")) {
            return saveFailure("Please choose a state");
        }
        a.addProperty("id_country", country.get("id").getAsString());
        a.addProperty("id_state", country.getAsJsonArray("states").size() > 0 ? state : "");
        if (!update) {
            int id = 0;
            for (List<JsonObject> list : d.addresses.values()) id += list.size();
            a.addProperty("id_shipping_address", String.valueOf(id + 1));
            addressesOf(email).add(a);
        }
        return json("shipping_address_reponse", json("status", "success", "message", update ? "Address updated" : "Address saved"),
                "shipping_address_count", addressesOf(email).size());
    }

    /** The price of one item of a cart line, in the default currency. */
    private double unitPrice(JsonObject line) {
        return CartApi.lineTotal(d, line) / line.get("quantity").getAsInt();
    }

    private List<JsonObject> carriersTo(JsonObject address) {
        List<JsonObject> carriers = new ArrayList<>();
        for (JsonElement carrier : d.list("carriers")) {
            if (carrier.getAsJsonObject().getAsJsonArray("countries").toString().contains("\"" + address.get("id_country").getAsString() + "\"")) {
                carriers.add(carrier.getAsJsonObject());
            }
        }
        return carriers;
    }

    private String amount(double amount, StoreServer.Request r) {
        return String.format(Locale.US, "%.2f", amount * d.currency(r).get("rate").getAsDouble());
    }

    /**
     * The review (appCheckout) and the totals for a chosen carrier (appGetCheckoutTotal) of the cart of session_data:
     * the addresses (none given: the customer's first), the lines, the carriers to the shipping address and the totals.
     * What is chosen is kept for the order.
     */
    JsonObject checkout(StoreServer.Request r) {
        String email = r.get("email"), cartId = r.get("session_data");
        List<JsonObject> lines = d.carts.getOrDefault(cartId, new ArrayList<>());
        if (lines.isEmpty()) return StoreServer.fail("Your cart is empty");
        JsonObject chosen = checkouts.getOrDefault(cartId, json("id_shipping_address", "", "id_billing_address", "", "shipping_method", ""));
        JsonObject shipping = address(email, !r.get("id_shipping_address").isEmpty() ? r.get("id_shipping_address") : chosen.get("id_shipping_address").getAsString());
        if (shipping == null && !addressesOf(email).isEmpty()) shipping = addressesOf(email).get(0);
        if (shipping == null) return StoreServer.fail("Please add an address first");
        JsonObject billing = address(email, !r.get("id_billing_address").isEmpty() ? r.get("id_billing_address") : chosen.get("id_billing_address").getAsString());
        if (billing == null) billing = shipping;
        List<JsonObject> carriers = carriersTo(shipping);
        boolean choosing = r.endpoint.equals(AppConstants.URL_CHECKOUT_TOTAL);
        JsonObject carrier = null;
        for (JsonObject c : carriers) {
            if (c.get("id").getAsString().equals(choosing ? r.get("shipping_method") : chosen.get("shipping_method").getAsString())) carrier = c;
        }
        // With the marketplace on, a cart of several sellers' products is shipped product by product: each product by
        // the carrier sent in pp_shippings [{product_id, shipping_id}], else the one chosen before, else the first
        Map<String, String> pp = new LinkedHashMap<>();
        Set<String> sellers = new HashSet<>();
        for (JsonObject line : lines) {
            JsonArray seller = d.sellerInfo(line.get("product_id").getAsString(), r);
            sellers.add(seller.size() == 0 ? "" : seller.get(0).getAsJsonObject().get("seller_id").getAsString());
            pp.put(line.get("product_id").getAsString(), "");
        }
        boolean perProduct = d.setting("marketplace").equals("1") && sellers.size() > 1;
        if (carrier == null && choosing && !perProduct) return StoreServer.fail("This carrier does not deliver to your address");
        if (carrier == null && !carriers.isEmpty()) carrier = carriers.get(0);
        double shippingCost = carrier == null || perProduct ? 0 : carrier.get("price").getAsDouble();
        JsonArray choices = JsonParser.parseString(r.get("pp_shippings").isEmpty() ? "[]" : r.get("pp_shippings")).getAsJsonArray(), ppShippings = new JsonArray();
        if (chosen.has("pp_shippings")) choices.addAll(chosen.getAsJsonArray("pp_shippings"));
        for (JsonElement choice : choices) {
            String id = choice.getAsJsonObject().get("product_id").getAsString(), code = choice.getAsJsonObject().get("shipping_id").getAsString();
            if ("".equals(pp.get(id)) && carriers.stream().anyMatch(c -> c.get("id").getAsString().equals(code))) pp.put(id, code);
        }
        for (Map.Entry<String, String> choice : perProduct && carrier != null ? pp.entrySet() : new HashMap<String, String>().entrySet()) {
            if (choice.getValue().isEmpty()) choice.setValue(carrier.get("id").getAsString());
            ppShippings.add(json("product_id", choice.getKey(), "shipping_id", choice.getValue()));
            shippingCost += d.find("carriers", choice.getValue()).get("price").getAsDouble();
        }
        checkouts.put(cartId, json("id_shipping_address", shipping.get("id_shipping_address").getAsString(),
                "id_billing_address", billing.get("id_shipping_address").getAsString(), "shipping_method", carrier == null ? "" : carrier.get("id").getAsString(),
                "pp_shippings", ppShippings, "shipping_cost", shippingCost));
        JsonArray products = new JsonArray(), methods = new JsonArray(), ppMethods = new JsonArray(), refused = new JsonArray();
        double subtotal = 0;
        for (JsonObject line : lines) {
            JsonObject p = d.find("products", line.get("product_id").getAsString());
            int quantity = line.get("quantity").getAsInt();
            subtotal += unitPrice(line) * quantity;
            products.add(json("product_id", line.get("product_id").getAsString(), "id_product_attribute", line.get("id_product_attribute").getAsString(),
                    "cart_id", cartId, "title", d.text(p.get("name"), r), "images", d.image(r, "p", p.get("id").getAsString() + "-1"),
                    "price", d.price(unitPrice(line), r), "total", d.price(unitPrice(line) * quantity, r), "quantity", String.valueOf(quantity),
                    "stock", p.get("quantity").getAsInt() >= quantity, "is_gift_product", "0", "is_booking_product", line.has("booking") ? 1 : 0,
                    "customizable_items", new JsonArray(), "product_items", new JsonArray()));
            if (!d.delivers(p, r)) refused.add(d.text(p.get("name"), r));
        }
        for (JsonObject c : carriers) {
            methods.add(json("code", c.get("id").getAsString(), "name", d.text(c.get("name"), r),
                    "price", d.price(c.get("price").getAsDouble(), r), "delay_text", d.text(c.get("delay"), r)));
        }
        for (String id : perProduct ? pp.keySet() : new HashSet<String>()) {
            ppMethods.add(json("product_id", id, "product_name", d.text(d.find("products", id).get("name"), r), "shipping_available", carriers.isEmpty() ? "0" : "1",
                    "msg", carriers.isEmpty() ? "No carrier delivers to this address" : "", "available_shippings", methods));
        }
        JsonArray total = new JsonArray();
        total.add(json("name", d.text(json("en", "Total products", "fr", "Total produits"), r), "value", d.price(subtotal, r)));
        total.add(json("name", d.text(json("en", "Total shipping", "fr", "Frais de port"), r), "value", d.price(shippingCost, r)));
        total.add(json("name", d.text(json("en", "Total price", "fr", "Prix total"), r), "value", d.price(subtotal + shippingCost, r)));
        return json("total_cost", amount(subtotal + shippingCost, r), "currency_code", d.currency(r).get("currency_code").getAsString(),
                "currency_symbol", d.currency(r).get("sign").getAsString(),
                "checkout_page", json("shipping_address", d.addressView(shipping, r), "billing_address", d.addressView(billing, r),
                        "products", products, "per_products_shipping", perProduct ? "1" : "0",
                        "pp_default_selected", ppShippings, "per_products_shipping_methods", ppMethods, "pp_shipping_message", "", "shipping_available", carriers.isEmpty() ? "0" : "1",
                        "shipping_message", carriers.isEmpty() ? "No carrier delivers to this address" : "",
                        "shipping_methods", methods, "default_shipping", carrier == null ? "" : carrier.get("id").getAsString(),
                        "is_checkout_allowed", json("status", refused.size() == 0 ? "1" : "0", "product_list", refused),
                        "total", total, "vouchers", new JsonArray()));
    }

    JsonObject paymentMethods(StoreServer.Request r) {
        JsonArray methods = new JsonArray();
        for (JsonElement method : d.list("payment_methods")) {
            JsonObject m = method.getAsJsonObject();
            methods.add(json("payment_method_name", d.text(m.get("name"), r), "payment_method_code", m.get("code").getAsString(),
                    "configurations", json("client_id", m.has("client_id") ? m.get("client_id").getAsString() : "",
                            "payment_method_mode", m.has("mode") ? m.get("mode").getAsString() : "", "is_default", methods.size() == 0)));
        }
        return json("payment_methods", methods);
    }

    /** Turns the cart into an order, with what its checkout chose, and empties the cart; the new order's id, or a failure message. */
    private Object placeOrder(StoreServer.Request r, String status, JsonObject payment, String comment) {
        String cartId = r.get("session_data");
        List<JsonObject> lines = d.carts.getOrDefault(cartId, new ArrayList<>());
        JsonObject chosen = checkouts.get(cartId);
        if (lines.isEmpty()) return "Your cart is empty";
        if (chosen == null || chosen.get("shipping_method").getAsString().isEmpty()) return "Please review your order first";
        JsonArray products = new JsonArray();
        double total = 0;
        for (JsonObject line : lines) {
            JsonObject copy = line.deepCopy();
            copy.addProperty("price", unitPrice(line));
            total += unitPrice(line) * line.get("quantity").getAsInt();
            products.add(copy);
        }
        JsonObject carrier = d.find("carriers", chosen.get("shipping_method").getAsString());
        JsonObject order = json("order_id", String.valueOf(d.orders.size() + 1), "email", r.get("email"), "cart_id", cartId,
                "date_added", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "status", status,
                "products", products, "id_shipping_address", chosen.get("id_shipping_address").getAsString(),
                "id_billing_address", chosen.get("id_billing_address").getAsString(), "shipping_method", carrier.get("id").getAsString(),
                "shipping_cost", chosen.get("shipping_cost").getAsDouble(), "pp_shippings", chosen.get("pp_shippings"), "order_comment", comment,
                "payment_method_name", methodName(payment.get("payment_method_code").getAsString(), r),
                "payment_method_code", payment.get("payment_method_code").getAsString(),
                "transaction_id", payment.has("transaction_id") ? payment.get("transaction_id").getAsString() : "",
                "total", total + chosen.get("shipping_cost").getAsDouble(), "id_currency", d.currency(r).get("id").getAsString());
        d.orders.add(order);
        d.carts.put(cartId, new ArrayList<>());
        checkouts.remove(cartId);
        return order;
    }

    /** The store's name of its payment method of this code, as its catalogue calls it. */
    private String methodName(String code, StoreServer.Request r) {
        for (JsonElement method : d.list("payment_methods")) {
            if (method.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return d.text(method.getAsJsonObject().get("name"), r);
        }
        return code;
    }

    /** Cash on delivery awaits its cash; any other method (PayPal) only when its payment was approved. */
    JsonObject confirmPayment(StoreServer.Request r) {
        JsonObject payment = JsonParser.parseString(r.get("payment_info")).getAsJsonObject();
        boolean cod = payment.get("payment_method_code").getAsString().equalsIgnoreCase("cod");
        if (!cod && !(payment.has("status") && payment.get("status").getAsString().equals("approved"))) {
            return StoreServer.fail("The payment was not approved");
        }
        Object order = placeOrder(r, cod ? "Awaiting cash on delivery" : "Payment accepted", payment, "");
        return order instanceof String ? StoreServer.fail((String) order) : json("message", "Order placed", "order_id", ((JsonObject) order).get("order_id").getAsString());
    }

    JsonObject orderPlaced(StoreServer.Request r) {
        for (JsonObject order : d.orders) {
            if (order.get("cart_id").getAsString().equals(r.get("session_data"))) return json("message", "Order " + order.get("order_id").getAsString() + " placed");
        }
        return StoreServer.fail("No order was made from this cart");
    }


    /**
     * The store's payment page: the order to pay by bank wire, confirmed by a form posted back here, or cancelled.
     * Its last page leads on to a URL carrying kbmobileappredirect (order made) or kbmobileappredirecterror.
     */
    String paymentPage(StoreServer.Request r) {
        String self = r.base + AppConstants.URL_MAKE_PAYMENT;
        if (r.params.containsKey("kbmobileappredirect")) return StartApi.page("Thank you", "<p>Your order " + r.get("id_order") + " is placed.</p>");
        if (r.params.containsKey("kbmobileappredirecterror")) return StartApi.page("Payment cancelled", "<p>No order was made.</p>");
        String cancel = self + "&kbmobileappredirecterror=1";
        if (r.get("step").equals("confirm")) {
            Object order = placeOrder(r, "Awaiting bank wire payment", json("payment_method_code", "bankwire"), r.get("order_message"));
            if (order instanceof String) return StartApi.page("Payment", "<p>" + order + "</p><a href=\"" + cancel + "\">Back to the app</a>");
            String done = self + "&kbmobileappredirect=1&id_order=" + ((JsonObject) order).get("order_id").getAsString();
            return StartApi.page("Payment", "<meta http-equiv=\"refresh\" content=\"0;url=" + done + "\"><a href=\"" + done + "\">Continue</a>");
        }
        JsonObject review = checkout(r);
        if (review.has("status")) return StartApi.page("Payment", "<p>" + review.get("message").getAsString() + "</p><a href=\"" + cancel + "\">Back to the app</a>");
        StringBuilder form = new StringBuilder("<form method=\"post\" action=\"" + self + "\"><input type=\"hidden\" name=\"step\" value=\"confirm\">");
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            form.append("<input type=\"hidden\" name=\"").append(param.getKey()).append("\" value=\"").append(param.getValue().replace("\"", "&quot;")).append("\">");
        }
        StringBuilder items = new StringBuilder("<ul>");
        for (JsonElement p : review.getAsJsonObject("checkout_page").getAsJsonArray("products")) {
            items.append("<li>").append(p.getAsJsonObject().get("quantity").getAsString()).append(" x ").append(p.getAsJsonObject().get("title").getAsString()).append("</li>");
        }
        return StartApi.page("Payment", items + "</ul><p>Total: " + review.get("currency_symbol").getAsString() + review.get("total_cost").getAsString()
                + "</p><p>Pay by bank wire to " + d.store().get("name").getAsString() + ".</p>" + form + "<button>Confirm the order</button></form><a href=\"" + cancel + "\">Cancel</a>");
    }
}
