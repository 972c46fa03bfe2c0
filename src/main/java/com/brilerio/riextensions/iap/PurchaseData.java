package com.brilerio.riextensions.iap;

/**
 * What the store returned for a purchase: the product, the token that consumes it, and the
 * developer payload sent with it.
 */
public class PurchaseData {

    public String sku;
    public String token;
    public String payload;
}
