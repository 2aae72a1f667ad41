/*
 * Holder for one store choice. The constructor fixes the store's name, its URL and its
 * privacy-policy URL, and the getters only read them back, since the class has no setters.
 */
package com.jaldeza.prestashopgenericapp.models.splash;

/**
 * A demo store: its name, URL, privacy policy page and flag.
 */
public class StoreItem {

    private String storeName;

    private String storeURL;

    private String privacyPolicyURL;

    public StoreItem(String storeName, String storeURL, String privacyPolicyURL, int flagDrawableRes) {
        this.storeName = storeName;
        this.storeURL = storeURL;
        this.privacyPolicyURL = privacyPolicyURL;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreURL() {
        return storeURL;
    }

    public String getPrivacyPolicyURL() {
        return privacyPolicyURL;
    }
}
