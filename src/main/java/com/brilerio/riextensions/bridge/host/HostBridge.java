package com.brilerio.riextensions.bridge.host;

import com.brilerio.riextensions.utilities.AnalyticsParams;

/**
 * What the host app can push to the game: a cross-promotion to show or hide, and a deep link it
 * was opened with.
 */
public class HostBridge {

    public interface Callbacks {

        void onShowPromo(AnalyticsParams parentNode);

        void onHidePromo();

        void onDeepLink(String link);
    }
}
