// Stand-in for Google Play in-app billing (the store behind riextensions.iap): it lists no
// products and answers every purchase unpaid, so a purchase never completes.
package com.brilerio.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The store answers as a buyer who cancels. Tests in this package may set paid: then a purchase
 * completes and the sku stays owned until its token is consumed. Response codes are Play
 * Billing's.
 */
public class PlayBilling {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;

    /** Set only by tests. */
    static boolean paid = false;
    static final List<String> owned = new ArrayList<String>();

    /** {sku, title, description, price, currency} per listed product: none. */
    public static List<String[]> querySkuDetails(String[] skus) {
        return new ArrayList<String[]>();
    }

    public static synchronized int purchase(String sku, String payload) {
        if (!paid) {
            return USER_CANCELED;
        }
        if (owned.contains(sku)) {
            return ITEM_ALREADY_OWNED;
        }
        owned.add(sku);
        return OK;
    }

    public static String getPurchaseToken(String sku) {
        return "token:" + sku;
    }

    public static synchronized int consume(String token) {
        return owned.remove(token.substring("token:".length())) ? OK : ITEM_NOT_OWNED;
    }
}
