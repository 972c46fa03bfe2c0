// Stand-in for the AppLovin SDK's (com.applovin:applovin-sdk) AppLovinAdService: loads an ad,
// answering on the main thread; offline (as Android's connectivity reports) it fails with -103.
package com.applovin.sdk;

public interface AppLovinAdService {

    void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener);
}
