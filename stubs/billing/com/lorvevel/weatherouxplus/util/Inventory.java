/*
 * STAND-IN for the billing helper's inventory, see IabHelper: the purchases owned when it was
 * queried.
 */
package com.lorvevel.weatherouxplus.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> owned) {
        purchases = new HashMap<String, Purchase>(owned);
    }

    /** Returns null when the item is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
