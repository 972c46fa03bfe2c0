// Stand-in for the AppLovin SDK's (com.applovin:applovin-sdk) AppLovinAdLoadListener.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
