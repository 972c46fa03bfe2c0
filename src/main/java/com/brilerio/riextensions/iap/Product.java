/*
 * A store listing: the sku stays a public, writable field, while title, description, price and
 * currency are fixed at construction and can only be read back through getDetails.
 */
package com.brilerio.riextensions.iap;

/**
 * A product as the store lists it.
 */
public class Product {

    public String sku;
    private final String title;
    private final String description;
    private final String price;
    private final String currency;

    public Product(String sku, String title, String description, String price, String currency) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
        this.currency = currency;
    }

    /** name@sku@description@price@currency */
    public String getDetails() {
        // Title comes first and sku second. A null field shows as the text null, through Java
        // string concatenation.
        return title + "@" + sku + "@" + description + "@" + price + "@" + currency;
    }
}
