// Stand-in for the AppsFlyer SDK 4.x (not served as a usable jar): the attribution callbacks.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
