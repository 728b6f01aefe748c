/*
 * STAND-IN for the billing helper's purchase, see IabHelper: one bought item.
 */
package com.lorvevel.weatherouxplus.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
