/*
 * Gson fills this model from the home response. It covers font, tab bar and title-bar settings,
 * the menu category tree, CMS links, contact details, currencies, languages and marketplace flags.
 * Flags come as text rather than booleans, so every test compares strings. Nested objects and
 * arrays stay null when their key is missing, and nothing here changes a field after parsing.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

/**
 * The home response: layout settings, menus, currencies and languages.
 */
public class Home {

    @SerializedName("font_style")
    private String fontStyle;

    /**
     * "1" shows the bottom navigation; Kotlin reads getIsTabBarEnabled() as isTabBarEnabled.
     */
    @SerializedName("is_tab_bar_enabled")
    private String isTabBarEnabled;

    /**
     * Holds the tabs shown when isTabBarEnabled allows it; it is parsed whatever that flag says.
     */
    @SerializedName("tab_bar")
    private TabBar tabBar;

    /**
     * These are the roots of a four-level tree: Menu_Categories, then Second_children,
     * Third_children and Fourth_children.
     */
    @SerializedName("menu_categories")
    private Menu_Categories[] menu_Categories;

    /**
     * This is read whole as a nested object; its contents are kept by SpinWinResponse.
     */
    @SerializedName("spin_win_response")
    private SpinWinResponse spinWinResponse;

    @SerializedName("add_to_cart_redirect_enabled")
    private String addToCartRedirectEnabled;

    @SerializedName("display_logo_on_title_bar")
    private String displayLogoOnTitleBar;

    @SerializedName("title_bar_logo_url")
    private String titleBarLogoUrl;

    @SerializedName("wishlist_active")
    private String wishlist_active;

    @SerializedName("cms_links")
    private Cms_links[] cms_links;

    @SerializedName("contact_us_available")
    private String contact_us_available;

    @SerializedName("contact_us_link")
    private String contact_us_link;

    /**
     * A single object that wraps both the currency list and the default currency.
     */
    @SerializedName("currencies")
    private Currencies currencies;

    /**
     * Holds the language list and the default language code.
     */
    @SerializedName("languages")
    private Languages languages;

    @SerializedName("is_marketplace")
    private String isMarketplace;

    @SerializedName("is_customer_seller")
    private String isCustomerSeller;

    @SerializedName("is_seller_registration_enabled")
    private String isSellerRegistrationEnabled;

    public String getFontStyle() {
        return fontStyle;
    }

    public String getIsTabBarEnabled() {
        return isTabBarEnabled;
    }

    public TabBar getTabBar() {
        return tabBar;
    }

    public Menu_Categories[] getMenu_Categories() {
        return menu_Categories;
    }

    public SpinWinResponse getSpinWinResponse() {
        return spinWinResponse;
    }

    public String getAddToCartRedirectEnabled() {
        return addToCartRedirectEnabled;
    }

    public String getDisplayLogoOnTitleBar() {
        return displayLogoOnTitleBar;
    }

    public String getTitleBarLogoUrl() {
        return titleBarLogoUrl;
    }

    public String getWishlist_active() {
        return wishlist_active;
    }

    public Cms_links[] getCms_links() {
        return cms_links;
    }

    public String getContact_us_available() {
        return contact_us_available;
    }

    public String getContact_us_link() {
        return contact_us_link;
    }

    public Currencies getCurrencies() {
        return currencies;
    }

    public Languages getLanguages() {
        return languages;
    }

    /**
     * Named like a boolean getter, but it returns the raw text, so callers compare strings. The
     * two methods below work the same way.
     */
    public String isMarketplace() {
        return isMarketplace;
    }

    public String isCustomerSeller() {
        return isCustomerSeller;
    }

    public String isSellerRegistrationEnabled() {
        return isSellerRegistrationEnabled;
    }
}
