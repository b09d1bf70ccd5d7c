// Stand-in for the AppLovin MAX SDK (not served as a usable jar): the configuration handed to the init listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
