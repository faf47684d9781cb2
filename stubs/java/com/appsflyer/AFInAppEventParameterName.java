// Stand-in for AppsFlyer's event parameter names (the real SDK can't run here).
package com.appsflyer;

public final class AFInAppEventParameterName {
    public static final String CONTENT_ID = "af_content_id";
    public static final String CURRENCY = "af_currency";
    public static final String PRICE = "af_price";
    public static final String REVENUE = "af_revenue";

    private AFInAppEventParameterName() {
    }
}
