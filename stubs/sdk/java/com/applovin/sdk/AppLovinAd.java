// Stand-in for the AppLovin SDK's (com.applovin:applovin-sdk) AppLovinAd: a loaded ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
