// Stand-in for AppsFlyer's event names (the real SDK can't run here).
package com.appsflyer;

public final class AFInAppEventType {
    public static final String ADD_TO_CART = "af_add_to_cart";
    public static final String PURCHASE = "af_purchase";

    private AFInAppEventType() {
    }
}
