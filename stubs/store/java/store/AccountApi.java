// Stands in for the store's server, which cannot be had here: the customer accounts — log in (by password,
// social account, phone number or registered fingerprint device), forgotten password, sign-up and guests.
package store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import java.util.ArrayList;
import java.util.HashSet;

import static store.StoreServer.json;

class AccountApi {

    private final StoreData d;

    AccountApi(StoreServer server) {
        d = server.data;
        server.route(AppConstants.API_LOGIN, this::login);
        server.route(AppConstants.API_FORGOT_PASSWORD, this::forgotPassword);
        server.route(AppConstants.API_SOCIAL_LOGIN, this::socialLogin);
        server.route(AppConstants.API_CHECK_PHONE_NUMBER, this::checkPhoneNumber);
        server.route(AppConstants.API_PHONE_NUMBER_LOGIN, this::phoneNumberLogin);
        server.route(AppConstants.API_FINGERPRINT_LOGIN, this::fingerprintLogin);
        server.route(AppConstants.MAP_EMAIL_WITH_DEVICE_URL, this::mapDevice);
        server.route(AppConstants.SIGN_UP_DETAILS_URL, this::signUpDetails);
        server.route(AppConstants.SIGN_UP_URL, this::signUp);
        server.route(AppConstants.URL_REGISTER_GUEST, this::registerGuest);
    }

    /** A registered (not guest) customer of this e-mail, or null. */
    private JsonObject registered(String email) {
        JsonObject customer = d.customers.get(email.trim());
        return customer == null || customer.get("guest").getAsBoolean() ? null : customer;
    }

    /** The customer of this e-mail, made now if the store has none. */
    private JsonObject customer(String email) {
        return d.customers.containsKey(email) ? d.customers.get(email) : d.newCustomer(email);
    }

    /** Logs the customer in with the app's cart: a cart with lines becomes the customer's, else the saved one is resumed. */
    private JsonObject loggedIn(JsonObject customer, StoreServer.Request r) {
        String session = r.get("session_data");
        if (!d.carts.getOrDefault(session, new ArrayList<>()).isEmpty() || customer.get("cart_id").getAsString().isEmpty()) {
            customer.addProperty("cart_id", session);
        }
        String cartId = customer.get("cart_id").getAsString();
        String email = customer.get("email").getAsString();
        return json("login_user", json("status", "success", "message", "Welcome " + customer.get("first_name").getAsString(),
                "wishlist_count", String.valueOf(d.wishlists.getOrDefault(email, new HashSet<>()).size()),
                "cart_count", String.valueOf(d.cartCount(cartId)), "session_data", cartId, "email", email));
    }

    private static JsonObject loginFailure(String message) {
        JsonObject failure = StoreServer.fail(message);
        failure.add("login_user", json("status", "failure", "message", message));
        return failure;
    }

    JsonObject login(StoreServer.Request r) {
        JsonObject customer = registered(r.get("email"));
        if (customer == null || customer.get("password").getAsString().isEmpty()
                || !customer.get("password").getAsString().equals(r.get("password"))) {
            return loginFailure("Authentication failed: wrong e-mail or password.");
        }
        return loggedIn(customer, r);
    }

    JsonObject forgotPassword(StoreServer.Request r) {
        if (registered(r.get("email")) == null) return StoreServer.fail("No account is registered with this e-mail address.");
        // Only this message comes back in this stub and no e-mail goes out, whereas the store's
        // server mails the customer a link to reset the password.
        return json("message", "A link to reset your password has been sent to " + r.get("email").trim() + ".");
    }

    /** The account the sign-in service vouched for: logged in, made the first time. */
    JsonObject socialLogin(StoreServer.Request r) {
        JsonObject login = JsonParser.parseString(r.get("login")).getAsJsonObject();
        String email = login.get("email").getAsString().trim();
        if (email.isEmpty()) return loginFailure("The account has no e-mail address.");
        JsonObject customer = registered(email);
        if (customer == null) {
            customer = customer(email);
            customer.addProperty("guest", false);
            customer.addProperty("social", true);
            customer.addProperty("first_name", login.get("first_name").getAsString());
            customer.addProperty("last_name", login.get("last_name").getAsString());
        }
        return loggedIn(customer, r);
    }

    private JsonObject byPhone(String countryCode, String mobileNumber) {
        for (JsonObject customer : d.customers.values()) {
            if (!customer.get("mobile_number").getAsString().isEmpty() && !customer.get("guest").getAsBoolean()
                    && (customer.get("country_code").getAsString() + customer.get("mobile_number").getAsString()).replaceAll("\\D", "")
                    .equals((countryCode + mobileNumber).replaceAll("\\D", ""))) return customer;
        }
        return null;
    }

    JsonObject checkPhoneNumber(StoreServer.Request r) {
        boolean exists = byPhone(r.get("country_code"), r.get("mobile_number")) != null;
        return json("does_mobile_number_exists", String.valueOf(exists),
                "message", exists ? "" : "No account is registered with this phone number.");
    }

    /** The number was verified by the phone sign-in service: the customer it belongs to logs in. */
    JsonObject phoneNumberLogin(StoreServer.Request r) {
        JsonObject customer = byPhone(r.get("country_code"), r.get("mobile_number"));
        return customer == null ? loginFailure("No account is registered with this phone number.") : loggedIn(customer, r);
    }

    JsonObject fingerprintLogin(StoreServer.Request r) {
        JsonObject customer = registered(r.get("email_id"));
        if (customer == null || !customer.get("email").getAsString().equals(d.devices.get(r.get("unique_id")))) {
            return loginFailure("This device is not registered for fingerprint login.");
        }
        return loggedIn(customer, r);
    }

    JsonObject mapDevice(StoreServer.Request r) {
        JsonObject customer = registered(r.get("email_id"));
        if (customer == null || r.get("unique_id").isEmpty()) return StoreServer.fail("No account is registered with this e-mail address.");
        d.devices.put(r.get("unique_id"), customer.get("email").getAsString());
        return json("message", "Fingerprint login is enabled on this device.");
    }

    JsonObject signUpDetails(StoreServer.Request r) {
        return json("signup_details", json("titles", d.titles(r)));
    }

    private static JsonObject signUpFailure(String message) {
        JsonObject failure = StoreServer.fail(message);
        failure.add("signup_user", json("status", "failure", "message", message));
        return failure;
    }

    JsonObject signUp(StoreServer.Request r) {
        JsonObject form = JsonParser.parseString(r.get("signup")).getAsJsonObject();
        String email = form.get("email").getAsString().trim();
        if (registered(email) != null) return signUpFailure("An account using this e-mail address is already registered.");
        if (!form.get("mobile_number").getAsString().isEmpty()
                && byPhone(form.get("country_code").getAsString(), form.get("mobile_number").getAsString()) != null) {
            return signUpFailure("An account using this phone number is already registered.");
        }
        // A guest of this e-mail becomes a registered customer, keeping its addresses
        JsonObject customer = customer(email);
        for (String field : new String[]{"title", "first_name", "last_name", "dob", "country_code", "mobile_number", "password"}) {
            customer.addProperty(field, form.get(field).getAsString());
        }
        customer.addProperty("guest", false);
        customer.addProperty("seller", form.get("is_seller").getAsString().equals("1"));
        customer.addProperty("cart_id", r.get("session_data"));
        return json("signup_user", json("status", "success", "message", "Your account has been created."));
    }

    JsonObject registerGuest(StoreServer.Request r) {
        String email = r.get("email").trim();
        if (registered(email) != null) return StoreServer.fail("An account using this e-mail address is already registered. Please log in.");
        JsonObject customer = customer(email);
        customer.addProperty("guest", true);
        customer.addProperty("cart_id", r.get("session_data"));
        return new JsonObject();
    }
}
