package com.ixriza.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product's details as Google Play sends them (one JSON object of DETAILS_LIST).
 */
public class SkuDetails {
    private final String mItemType;
    private final String mJson;
    private final String mSku;

    public SkuDetails(String itemType, String detailsJson) throws JSONException {
        mItemType = itemType;
        mJson = detailsJson;
        mSku = new JSONObject(mJson).optString("productId");
    }

    public String getSku() {
        return mSku;
    }

    /** The game reads this text (OnProductList): "SkuDetails:" and the JSON as Play sent it. */
    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
