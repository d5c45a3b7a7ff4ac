package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for Google Play's billing service (not here): answers unpaid. Billing is supported for
 * in-app items ("subs" is not); every asked product id has details; the user owns nothing; the buy
 * intent leads to no checkout, so whoever answers it can only cancel; no purchase token was ever
 * issued, so every consume answers ITEM_NOT_OWNED. Each call is printed as one line on standard
 * output.
 */
public class UnpaidBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_DEVELOPER_ERROR = 5;
    private static final int RESULT_ITEM_NOT_OWNED = 8;
    private static final String INAPP = "inapp";

    private final Context mContext;

    public UnpaidBillingService(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        int response = apiVersion >= 3 && INAPP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        print("isBillingSupported " + apiVersion + " " + packageName + " " + type + " -> " + response);
        return response;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (!INAPP.equals(type)) {
            answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        } else if (skus == null) {
            answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
        } else {
            ArrayList<String> details = new ArrayList<String>();
            try {
                for (String sku : skus) {
                    JSONObject o = new JSONObject();
                    o.put("productId", sku);
                    o.put("type", type);
                    // Every product gets the same fixed price and currency, and its id as title
                    // and description, where Play answers with each product's own listing.
                    o.put("price", "$0.99");
                    o.put("price_amount_micros", 990000);
                    o.put("price_currency_code", "USD");
                    o.put("title", sku);
                    o.put("description", sku);
                    details.add(o.toString());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("DETAILS_LIST", details);
        }
        print("getSkuDetails " + apiVersion + " " + packageName + " " + type + " " + skus + " -> " + answer.getInt("RESPONSE_CODE"));
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!INAPP.equals(type)) {
            answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        } else {
            // developerPayload is dropped here; Play carries it into the purchase data.
            Intent checkout = new Intent("com.android.vending.billing.PURCHASE");
            checkout.setPackage("com.android.vending");
            checkout.putExtra("sku", sku);
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, checkout,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        print("getBuyIntent " + apiVersion + " " + packageName + " " + sku + " " + type + " -> " + answer.getInt("RESPONSE_CODE"));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // type and continuationToken are ignored and no continuation token is returned, where Play
        // returns the owned items of the asked type page by page.
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        print("getPurchases " + apiVersion + " " + packageName + " " + type + " -> 0 (nothing owned)");
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        print("consumePurchase " + apiVersion + " " + packageName + " " + purchaseToken + " -> " + RESULT_ITEM_NOT_OWNED);
        return RESULT_ITEM_NOT_OWNED;
    }

    private static void print(String line) {
        System.out.println("billing " + line);
    }
}
