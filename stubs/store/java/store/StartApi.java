// Stands in for the store's server, which cannot be had here: what the app's start and home screen
// call (configuration, languages, home, push registration) and the store pages they open.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import java.time.Instant;
import java.util.Random;

import static store.StoreServer.json;

/**
 * Serves the app's start and home calls from the shared StoreData, and the constructor binds seven
 * routes to the handlers. configuration, languages and home build JSON from the catalogue's store,
 * settings, lists and texts, using the request's language and currency. home turns each entry of
 * the home layout into a section through homeElement. A section is filled from categories, from
 * banners or from a product selector, and a banner with no title takes the name of what it opens.
 * A countdown banner's seconds left never go below 0. registerFcm stores a non-empty token under
 * the request's cart_id. cmsPage, contactPage and spinWinPage return HTML built by page(). The
 * wheel page links back to itself with is_wheel_used=1, and that request shows one prize picked at
 * random from the settings.
 */
class StartApi {

    final StoreData d;

    StartApi(StoreServer server) {
        d = server.data;
        server.route(AppConstants.CONFIGURATION_URL, this::configuration);
        server.route(AppConstants.LANGUAGE_URL, this::languages);
        server.route(AppConstants.HOME_URL, this::home);
        server.route(AppConstants.URL_FCM_REGISTER, this::registerFcm);
        server.route(AppConstants.URL_CMS_PAGE, this::cmsPage);
        server.route(AppConstants.URL_CONTACT_US, this::contactPage);
        // The wheel page MainActivity.showSpinWinPopup loads (its controller name is written there)
        server.route("AppSpinWin", this::spinWinPage);
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    JsonObject configuration(StoreServer.Request r) {
        JsonObject checkboxes = new JsonObject();
        for (String page : new String[]{"login_page", "personal_details_page", "signup_page", "address_page", "guest_login_page", "payment_page", "checkout_page"}) {
            checkboxes.addProperty(page, flag(d.settings().getAsJsonArray("gdpr_pages").contains(new JsonPrimitive(page))));
        }
        JsonObject terms = d.find("cms", d.setting("gdpr_terms_cms"));
        return json("default_language", d.store().get("default_language").getAsString(),
                "default_currency_id", d.store().get("default_currency_id").getAsString(),
                "guest_checkout_enabled", d.setting("guest_checkout"),
                "facebook_login_enabled", d.setting("facebook_login"), "google_login_enabled", d.setting("google_login"),
                "facebook_app_id", d.setting("facebook_app_id"),
                "whatsapp_configurations", json("is_enabled", !d.setting("whatsapp_number").isEmpty(), "chat_number", d.setting("whatsapp_number")),
                "zopim_chat_configurations", json("status", flag(!d.setting("zopim_chat_key").isEmpty()), "chat_api_key", d.setting("zopim_chat_key")),
                "log_configurations", json("status", d.setting("logging")),
                "fingerprint_configurations", json("is_enabled", d.setting("fingerprint")),
                "phone_number_registartion_configurations", json("is_enabled", d.setting("phone_registration"), "is_mandatory", d.setting("phone_mandatory")),
                "gdpr_configurations", json("status", d.setting("gdpr"), "show_checkbox_data", checkboxes,
                        "terms_and_conditions_html", "<h3>" + d.text(terms.get("title"), r) + "</h3>" + d.text(terms.get("content"), r)),
                "enable_image_search", d.setting("image_search"),
                "hyperlocal_configurations", json("status", d.setting("hyperlocal"), "hyperlocal_api_key", d.setting("hyperlocal_api_key")));
    }

    /** The languages' timestamps, and with all_app_texts the app's texts in the language asked for. */
    JsonObject languages(StoreServer.Request r) {
        JsonArray records = new JsonArray(), texts = new JsonArray();
        for (JsonElement language : d.list("languages")) {
            JsonObject l = language.getAsJsonObject();
            records.add(json("iso_code", l.get("iso_code").getAsString(), "timestamp", l.get("timestamp").getAsString()));
        }
        if (r.get("all_app_texts").equals("true")) {
            String iso = d.iso(r);
            for (String key : d.catalog.getAsJsonObject("texts").getAsJsonObject(iso).keySet()) {
                texts.add(json("unique_key", key, "iso_code", iso, "trans_text", d.appText(key, r)));
            }
        }
        return json("languages_record", records, "translated_texts", texts);
    }

    JsonObject home(StoreServer.Request r) {
        JsonObject s = d.settings(), store = d.store();
        JsonArray tabs = new JsonArray(), cmsLinks = new JsonArray(), currencies = new JsonArray(), languages = new JsonArray(), elements = new JsonArray();
        for (JsonElement tab : s.getAsJsonArray("tabs")) {
            String redirect = tab.getAsJsonObject().get("redirect_to").getAsString();
            tabs.add(json("title", d.appText(tab.getAsJsonObject().get("text").getAsString(), r),
                    "image_src", d.image(r, "t", redirect.replace(' ', '_')), "redirect_to", redirect));
        }
        for (JsonElement page : d.list("cms")) {
            if (page.getAsJsonObject().get("in_menu").getAsBoolean()) {
                cmsLinks.add(json("name", d.text(page.getAsJsonObject().get("title"), r),
                        "link", r.base + AppConstants.API_PATH + AppConstants.URL_CMS_PAGE + "&id_cms=" + page.getAsJsonObject().get("id").getAsString()));
            }
        }
        for (JsonElement currency : d.list("currencies")) {
            JsonObject c = currency.getAsJsonObject();
            currencies.add(json("id_currency", c.get("id").getAsString(), "currency_code", c.get("currency_code").getAsString(), "name", c.get("name").getAsString()));
        }
        for (JsonElement language : d.list("languages")) {
            languages.add(json("iso_code", language.getAsJsonObject().get("iso_code").getAsString(), "name", language.getAsJsonObject().get("name").getAsString()));
        }
        for (JsonElement element : d.list("home")) {
            elements.add(homeElement(element.getAsJsonObject(), r));
        }
        JsonObject spinWin = s.getAsJsonObject("spin_win");
        JsonObject customer = d.customers.get(r.get("email"));
        JsonObject defaultCurrency = d.find("currencies", store.get("default_currency_id").getAsString());
        return json("app_theme_color", store.get("theme_color").getAsString(), "app_button_color", store.get("button_color").getAsString(),
                "app_background_color", store.get("background_color").getAsString(), "font_style", store.get("font_style").getAsString(),
                "is_tab_bar_enabled", d.setting("tab_bar"),
                "tab_bar", json("tab_bar_background_color", s.getAsJsonObject("tab_bar_colors").get("background").getAsString(),
                        "tab_bar_background_color_disabled", s.getAsJsonObject("tab_bar_colors").get("disabled").getAsString(),
                        "tab_bar_tint_color", s.getAsJsonObject("tab_bar_colors").get("tint").getAsString(), "tabs", tabs),
                "menu_categories", d.categoryTree("", 0, r),
                "spin_win_response", json("is_spin_and_win_enabled", spinWin.get("enabled").getAsBoolean(),
                        "maximum_display_frequency", spinWin.get("maximum_display_frequency").getAsString(),
                        "wheel_display_interval", spinWin.get("wheel_display_interval").getAsString()),
                "add_to_cart_redirect_enabled", d.setting("cart_redirect"),
                "display_logo_on_title_bar", d.setting("logo_on_title_bar"), "title_bar_logo_url", d.image(r, "logo", "store"),
                "wishlist_active", d.setting("wishlist"), "cms_links", cmsLinks,
                "contact_us_available", "1", "contact_us_link", r.base + AppConstants.API_PATH + AppConstants.URL_CONTACT_US,
                "currencies", json("currencies", currencies, "default_currency_id", defaultCurrency.get("id").getAsString(),
                        "default_currency_code", defaultCurrency.get("currency_code").getAsString()),
                "languages", json("lang_list", languages, "default_lang", store.get("default_language").getAsString()),
                "is_marketplace", d.setting("marketplace"), "is_seller_registration_enabled", d.setting("seller_registration"),
                "is_customer_seller", flag(customer != null && customer.has("seller") && customer.get("seller").getAsBoolean()),
                "elements", elements);
    }

    /** One element of the home layout, its data built from the categories, banners or products it names. */
    JsonObject homeElement(JsonObject element, StoreServer.Request r) {
        JsonArray data = new JsonArray();
        String contentMode = d.store().get("image_content_mode").getAsString();
        if (element.has("categories")) {
            for (JsonElement id : element.getAsJsonArray("categories")) {
                data.add(json("click_target", "category", "target_id", id.getAsString(), "image_src", d.image(r, "c", id.getAsString()),
                        "image_contentMode", contentMode, "title", d.text(d.find("categories", id.getAsString()).get("name"), r)));
            }
        } else if (element.has("banners")) {
            for (JsonElement banner : element.getAsJsonArray("banners")) {
                JsonObject b = banner.getAsJsonObject();
                String title = b.has("title") ? d.text(b.get("title"), r) : targetName(b.get("click_target").getAsString(), b.get("target_id").getAsString(), r);
                JsonObject item = json("banner_heading", title, "title", title, "click_target", b.get("click_target").getAsString(),
                        "target_id", b.get("target_id").getAsString(), "src", d.image(r, "b", b.get("id").getAsString()), "image_contentMode", contentMode);
                if (b.has("ends")) {
                    // A countdown banner: the seconds left until the catalogue's end time
                    item.addProperty("upto_time", String.valueOf(Math.max(0, Instant.parse(b.get("ends").getAsString()).getEpochSecond() - Instant.now().getEpochSecond())));
                    item.addProperty("timer_text_color", b.get("timer_text_color").getAsString());
                    item.addProperty("timer_background_color", b.get("timer_background_color").getAsString());
                }
                if (b.has("width")) {
                    item.addProperty("banner_width", b.get("width").getAsString());
                    item.addProperty("banner_height", b.get("height").getAsString());
                    item.addProperty("bg_color", b.get("bg_color").getAsString());
                    item.add("insets", b.get("insets"));
                }
                data.add(item);
            }
        } else if (element.has("select")) {
            for (JsonObject product : d.products(element.get("select").getAsString())) {
                data.add(d.productSummary(product, r));
            }
        }
        JsonObject out = json("element_type", element.get("element_type").getAsString(), "heading", d.text(element.get("heading"), r), "data", data);
        if (element.has("is_sliding")) out.addProperty("is_sliding", element.get("is_sliding").getAsString());
        return out;
    }

    /** The name of what a banner opens, in the language asked for. */
    private String targetName(String type, String id, StoreServer.Request r) {
        JsonObject target = type.equals("category") ? d.find("categories", id) : type.equals("product") ? d.find("products", id)
                : type.equals("cms") ? d.find("cms", id) : null;
        return target == null ? "" : d.text(target.has("name") ? target.get("name") : target.get("title"), r);
    }

    JsonObject registerFcm(StoreServer.Request r) {
        if (r.get("fcm_id").isEmpty()) return StoreServer.fail("No token to register");
        d.fcmTokens.put(r.get("cart_id"), r.get("fcm_id"));
        return new JsonObject();
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** A CMS page, by the id_cms its link carries. */
    String cmsPage(StoreServer.Request r) {
        JsonObject cms = d.find("cms", r.get("id_cms"));
        if (cms == null) return page("404", "<p>No such page.</p>");
        return page(d.text(cms.get("title"), r), d.text(cms.get("content"), r));
    }

    /** The contact page, its form filled with the customer's e-mail the app posts. */
    String contactPage(StoreServer.Request r) {
        JsonObject store = d.store();
        return page(store.get("name").getAsString(), "<p>" + store.get("address").getAsString() + "<br>" + store.get("phone").getAsString()
                + "<br>" + store.get("email").getAsString() + "</p><form method=\"post\"><input name=\"email\" value=\"" + r.get("email")
                + "\"><br><textarea name=\"message\"></textarea><br><button>Send</button></form>");
    }

    /** The wheel: spinning follows a link carrying is_wheel_used=1, which the app catches; loaded, it tells the prize. */
    String spinWinPage(StoreServer.Request r) {
        JsonArray prizes = d.settings().getAsJsonObject("spin_win").getAsJsonArray("prizes");
        if (r.get("is_wheel_used").equals("1")) {
            return page("Spin and win", "<p>Your code: " + prizes.get(new Random().nextInt(prizes.size())).getAsString() + "</p>");
        }
        return page("Spin and win", "<p>" + prizes.size() + " prizes on the wheel.</p><a href=\"" + r.base + AppConstants.API_PATH
                + "AppSpinWin&is_wheel_used=1\">Spin</a>");
    }
}
