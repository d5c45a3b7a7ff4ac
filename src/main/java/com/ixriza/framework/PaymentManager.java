/*
 * Bridges Google Play in-app billing, through an IabHelper, to Unity. Each entry point posts its
 * work to the UI thread of the stored activity, and each outcome goes back through Utils.CallUnity
 * under a callback name such as OnProductList or OnPaySuccess. initIabHelpr must run first,
 * because the request, purchase and consume methods dereference the static activity and helper it
 * sets; onDestory clears both. A purchase runs from buyProduct through mPurchaseFinishedListener
 * to comitToServer, which hands the receipt to Unity. Unity then passes that receipt JSON to
 * postBackToConsume to consume it.
 */
package com.ixriza.framework;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixriza.sdk.data.IxriZaData;
import com.ixriza.utils.IabHelper;
import com.ixriza.utils.IabResult;
import com.ixriza.utils.Inventory;
import com.ixriza.utils.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentManager {

    private static Activity activityInstance;
    private static IabHelper mHelper;

    /**
     * Set only when setup succeeds, so a repeated initIabHelpr call can report success at once
     * without running setup again.
     */
    private static boolean m_payInitSuccess;

    static private String TAG = "Unity";
    //要询问的商品列表
    static private List<String> returnProductsList = new ArrayList<String>();

    /**
     * Creates and starts the helper only while none exists, keyed by the IABKEY value from
     * TargetConfigure, so TargetConfigure.init must already have run; the state bundle is not
     * used.
     */
    public static void initIabHelpr(final Activity activity, Bundle state) {

        if (mHelper == null) {

            mHelper = new IabHelper(activity, TargetConfigure.get_publish_key());
            activityInstance = activity;
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    // The setup outcome reaches Unity as OnPayInitFailed or OnPayInitSuccess,
                    // posted to the UI thread.
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        Log.d(TAG, "InitFail");
                        activityInstance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.CallUnity("OnPayInitFailed", null);
                            }
                        });

                    } else {

                        m_payInitSuccess = true;
                        Log.d(TAG, "InitSuccess");
                        activityInstance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.CallUnity("OnPayInitSuccess", null);
                            }
                        });

                    }
                }
            });

        } else {
            // The helper already exists, so success is resent directly on the calling thread; if
            // setup failed or is still running, nothing is sent.
            if (m_payInitSuccess) {
                Utils.CallUnity("OnPayInitSuccess", null);
            }
        }
    }

    /**
     * Splits the comma-separated input and appends each part to the shared returnProductsList, so
     * "gem_1,gem_2" adds two entries; mQueryFinishedListener later iterates that same list, and
     * the query asks for details of every entry.
     */
    public static void requestProducts(final String productIDs) {
        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] productIds = productIDs.split(",");
                for (int i = 0; i < productIds.length; i++) {
                    returnProductsList.add(productIds[i]);
                }
                // If the query throws, the exception is only printed and Unity receives no
                // OnProductList for this request.
                try {
                    mHelper.queryInventoryAsync(true, returnProductsList, null, mQueryFinishedListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //查询商品的详细信息
    public static IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            // On failure Unity gets OnProductList with no result key, so it can tell failure apart
            // from an empty product map.
            if (result.isFailure()) {
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.CallUnity("OnProductList", null);
                    }
                });
                return;
            }
            // Maps each listed SKU to inv.getSkuDetails(sku); if that returns null for a SKU,
            // JSONObject.put removes the key, so the SKU is simply absent.
            JSONObject totalProductList = new JSONObject();
            for (String sku : returnProductsList) {
                try {
                    totalProductList.put(sku, inv.getSkuDetails(sku));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            activityInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.CallUnity("OnProductList", totalProductList);
                }
            });
        }
    };

    /**
     * Queries owned purchases without product details, so owned receipts can be handed to Unity
     * again in the same shape that comitToServer sends.
     */
    public static void requestLostTransaction() {
        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mHelper.queryInventoryAsync(mQueryLostTransactionListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static IabHelper.QueryInventoryFinishedListener mQueryLostTransactionListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (result.isFailure()) {
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.CallUnity("OnProductList", null);
                    }
                });
                return;
            }

            // Builds one entry per owned SKU holding orderId, originalJson and signature, the
            // fields postBackToConsume reads back; a JSONException ends the loop early, but
            // whatever was built up to that point is still sent.
            final JSONObject jsonObjPurchasedList = new JSONObject();
            try {
                List<String> allOwnedSkus = inv.getAllOwnedSkus();
                for (String string : allOwnedSkus) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("orderId", inv.getPurchase(string).getOrderId());
                    jsonObj.put("originalJson", inv.getPurchase(string).getOriginalJson());
                    jsonObj.put("signature", inv.getPurchase(string).getSignature());
                    jsonObjPurchasedList.put(string, jsonObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d(TAG, "onQueryInventoryFinished: " + jsonObjPurchasedList.toString());
            activityInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.CallUnity("OnRequestLostTransaction", jsonObjPurchasedList);
                }
            });
        }
    };


    /**
     * Request code passed with the purchase flow so that its activity result can be matched to
     * this purchase.
     */
    private static final int RC_REQUEST = 10001;
    /**
     * Last product passed to buyProduct; the failure path of mPurchaseFinishedListener sends it
     * with OnPayFailed.
     */
    private static String curProductID = "";

    public static void buyProduct(final String pid) {
        curProductID = pid;
        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "准备购买" + pid);
                try {
                    // reportStartCheckOut runs only if launchPurchaseFlow returns without
                    // throwing; when it throws, the exception is printed and Unity gets no
                    // callback.
                    mHelper.launchPurchaseFlow(activityInstance, pid, RC_REQUEST, mPurchaseFinishedListener);
                    IxriZaData.reportStartCheckOut();
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                //给出一些友好提示
                activityInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.CallUnity("OnPayFailed", curProductID);
                        // Every failure sends OnPayFailed with curProductID, and only response
                        // code 1 also calls reportCancelPay.
                        if (result.getResponse() == 1) {
                            IxriZaData.reportCancelPay();
                        }
                    }
                });
            } else {
                Log.d(TAG, "购买成功的商品是：" + purchase.getSku());
                // A successful purchase is not consumed here; the receipt goes to Unity, and
                // consumption waits until postBackToConsume is called.
                comitToServer(purchase);
            }
        }
    };

    /**
     * Item type given to every Purchase rebuilt in postBackToConsume.
     */
    private static String item_type = "inapp";

    /**
     * Packs orderId, originalJson and signature into JSON and sends it to Unity as OnPaySuccess;
     * if a put fails, the error is printed and the object is still sent with whatever fields were
     * added.
     */
    public static void comitToServer(Purchase purchase) {
        Log.d(TAG, "把票据请求给游戏服务器");
        //客户端不用处理订单的内容，把他当做一个不透明的字符串即可
        JSONObject arg = new JSONObject();
        try {
            arg.put("orderId", purchase.getOrderId());
            arg.put("originalJson", purchase.getOriginalJson());
            arg.put("signature", purchase.getSignature());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.CallUnity("OnPaySuccess", arg);
            }
        });
    }

    /**
     * Expects the JSON produced by comitToServer or by the lost-transaction query. originalJson
     * and signature are required, and malformed input or a missing field is printed with no
     * consume started. orderId is ignored, because the Purchase is rebuilt from originalJson and
     * signature.
     */
    public static void postBackToConsume(final String stringPurchase) {
        Log.d("开始结单，结单内容：", stringPurchase);
        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObj = new JSONObject(stringPurchase);
                    String originalJson = jsonObj.getString("originalJson");
                    String signature = jsonObj.getString("signature");
                    Purchase purchase = new Purchase(item_type, originalJson, signature);
                    try {
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The consumption outcome is only logged, and Unity receives no callback on success or on
     * failure.
     */
    public static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                complain("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Sends OnPayFailed without a product ID, unlike the failure path in
     * mPurchaseFinishedListener, which sends curProductID.
     */
    public static void purchaseFail() {
        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.CallUnity("OnPayFailed", null);
            }
        });
    }

    public static void complain(String message) {
        Log.e(TAG, "出错了: " + message);
    }

    /**
     * Returns null before initIabHelpr has run and after onDestory.
     */
    public static IabHelper getmHelper() {
        return mHelper;

    }

    /**
     * Disposes the helper and clears both statics, so a later initIabHelpr call builds and sets up
     * a fresh helper.
     */
    public static void onDestory() {
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            mHelper = null;
            activityInstance = null;
        }
    }
}
