/*
 * Holds what one inventory query found, in two maps keyed by product id: product details and the
 * purchases the user owns. Package code fills it through addSkuDetails and addPurchase; callers
 * then look entries up by id or list the owned ids, all of them or just those of one item type.
 */
package com.ixriza.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an inventory query found: product details and the purchases the user owns, by product id.
 */
public class Inventory {
    private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    /** Null when the product is unknown. */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public List<String> getAllOwnedSkus() {
        // A new list each call, so changing it leaves the purchase map untouched.
        return new ArrayList<String>(mPurchaseMap.keySet());
    }

    List<String> getAllOwnedSkus(String itemType) {
        List<String> result = new ArrayList<String>();
        for (Purchase p : mPurchaseMap.values()) {
            if (p.getItemType().equals(itemType)) {
                result.add(p.getSku());
            }
        }
        return result;
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        // A second purchase with the same product id replaces the first, so each id keeps one
        // purchase.
        mPurchaseMap.put(p.getSku(), p);
    }
}
