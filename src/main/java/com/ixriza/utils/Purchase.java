/*
 * Keeps one purchase's JSON text and signature exactly as given, and reads the order id, product
 * id and purchase token out of that JSON once, in the constructor. The getters then only hand back
 * these stored values, and the product id is the key Inventory files the purchase under.
 */
package com.ixriza.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase: the purchase JSON as Google Play signed it, and its signature.
 */
public class Purchase {
    private final String mItemType;
    private final String mOrderId;
    private final String mSku;
    private final String mToken;
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String itemType, String purchaseJson, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = purchaseJson;
        // Malformed JSON throws JSONException out of the constructor, so no half-built Purchase
        // exists.
        JSONObject o = new JSONObject(mOriginalJson);
        // optString yields an empty string, not null, when a key is absent, so a missing field
        // never leaves these values null.
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
        mSignature = signature;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "Purchase(" + mItemType + ") " + mOriginalJson;
    }
}
