package com.brilerio.riextensions.iap;

import com.brilerio.standin.PlayBilling;

/**
 * Consumes a purchase, so that the product can be bought again.
 */
public class IapHelper {

    public static void consumePurchase(PurchaseData purchase) {
        PlayBilling.consume(purchase.token);
    }
}
