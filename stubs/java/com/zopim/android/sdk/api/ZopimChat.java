// Stand-in for the Zopim chat SDK's ZopimChat (not served here, and no chat service is reachable).
package com.zopim.android.sdk.api;

public class ZopimChat {
    /**
     * An empty body: nothing is initialized, unlike the real SDK.
     */
    public static void init(String accountKey) {
    }
}
