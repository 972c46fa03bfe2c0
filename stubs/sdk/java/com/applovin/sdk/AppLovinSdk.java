// Stand-in for the AppLovin SDK's (com.applovin:applovin-sdk) AppLovinSdk: an ad loads
// whenever Android reports a connected network.
package com.applovin.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    private static AppLovinSdk instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService() {
            @Override
            public void loadNextAdForZoneId(String zoneId, final AppLovinAdLoadListener listener) {
                // Unlike the real service, which requests an ad for the given zone from its
                // servers, this stub ignores zoneId and decides only by connectivity at the time
                // of the call.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = manager.getActiveNetworkInfo();
                final boolean online = network != null && network.isConnected();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (online) {
                            listener.adReceived(new AppLovinAd() {
                            });
                        } else {
                            listener.failedToReceiveAd(-103);
                        }
                    }
                });
            }
        };
    }
}
