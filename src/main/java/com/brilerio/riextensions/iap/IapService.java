package com.brilerio.riextensions.iap;

import com.brilerio.standin.PlayBilling;

import java.util.List;

/**
 * In-app billing through the store. The calls block, so they are made on worker threads.
 * getResponseCode tells the result of the last purchase: 101 OK, 102 user cancelled, 103 already
 * owned (not consumed), 104 not owned, 105 failed.
 */
public class IapService {

    private static int responseCode = 101;

    /** The store's listing of the skus it knows. */
    public static Product[] getProducts(String[] skus) {
        List<String[]> listed = PlayBilling.querySkuDetails(skus);
        Product[] products = new Product[listed.size()];
        for (int i = 0; i < products.length; i++) {
            String[] d = listed.get(i);
            products[i] = new Product(d[0], d[1], d[2], d[3], d[4]);
        }
        return products;
    }

    /** The purchase, or null when it did not complete; an owned sku comes back with code 103. */
    public static Purchase purchase(String sku, String payload) {
        int billingCode = PlayBilling.purchase(sku, payload);
        switch (billingCode) {
            case PlayBilling.OK:
                responseCode = 101;
                return new Purchase(sku, PlayBilling.getPurchaseToken(sku), payload);
            case PlayBilling.USER_CANCELED:
                responseCode = 102;
                return null;
            case PlayBilling.ITEM_ALREADY_OWNED:
                responseCode = 103;
                return new Purchase(sku, PlayBilling.getPurchaseToken(sku), payload);
            case PlayBilling.ITEM_NOT_OWNED:
                responseCode = 104;
                return null;
            default:
                responseCode = 105;
                return null;
        }
    }

    public static int getResponseCode() {
        return responseCode;
    }
}
