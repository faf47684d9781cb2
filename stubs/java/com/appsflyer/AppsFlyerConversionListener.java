// Stand-in for AppsFlyer's AppsFlyerConversionListener (the real SDK, an attribution service, can't
// run here: it needs referrer libraries that aren't served): the attribution callbacks.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
