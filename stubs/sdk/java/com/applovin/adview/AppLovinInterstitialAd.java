// Stand-in for the AppLovin SDK's (com.applovin:applovin-sdk) AppLovinInterstitialAd: the dialog,
// shown, reports the ad displayed and then hidden, on the main thread.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private final Handler main = new Handler(Looper.getMainLooper());
            private AppLovinAdDisplayListener displayListener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            // Ignores the listener; the real dialog reports video playback to it.
            @Override
            public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
            }

            @Override
            public void showAndRender(final AppLovinAd ad) {
                // Reports hidden right after displayed; the real dialog waits until the ad closes.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        displayListener.adDisplayed(ad);
                    }
                });
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        displayListener.adHidden(ad);
                    }
                });
            }
        };
    }
}
