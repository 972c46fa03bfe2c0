package com.brilerio.riextensions.iap;

/**
 * A completed (or already owned) purchase, as IapService.purchase returns it.
 */
public class Purchase extends PurchaseData {

    public Purchase(String sku, String token, String payload) {
        this.sku = sku;
        this.token = token;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "Purchase(sku=" + sku + ", token=" + token + ", payload=" + payload + ")";
    }
}
