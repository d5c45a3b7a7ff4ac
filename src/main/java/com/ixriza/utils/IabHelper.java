/*
 * Holds the billing state that every call shares: the bound service, the setup flag, the
 * subscription flag, and the name of the one running operation, guarded by a lock. A purchase
 * spans two calls: launchPurchaseFlow stores a request code and listener and leaves its operation
 * marked running, and handleActivityResult clears both when the matching result comes back.
 * Inventory reads and consumption make their service calls on a new thread, then post endAsync and
 * the listener call back to the main looper. Building an inventory runs queryInventory, then
 * loadType for each item type, which calls loadOwned and then loadDetails.
 */
package com.ixriza.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (version 3) over the Play store's IInAppBillingService.
 * startSetup binds the service; every other call needs a successful setup (else
 * IllegalStateException). One asynchronous operation runs at a time: a second one throws
 * IabAsyncInProgressException. Asynchronous results are delivered on the main thread.
 * Purchases are accepted only with a valid signature for the key given to the constructor.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    /** Play's response codes used here. */
    static final int OK = 0;
    /**
     * Used both when no billing service can be bound and when the binder gives no interface.
     */
    private static final int UNAVAILABLE = 3;

    /** The helper's own failures (negative, apart from Play's codes). */
    private static final int FAIL_SERVICE_CALL = -1001;
    private static final int FAIL_MALFORMED_ANSWER = -1002;
    private static final int FAIL_SIGNATURE = -1003;
    private static final int FAIL_START_CHECKOUT = -1004;
    private static final int FAIL_CANCELLED = -1005;
    private static final int FAIL_CHECKOUT_RESULT = -1006;
    private static final int FAIL_NO_TOKEN = -1007;
    private static final int FAIL_NO_PURCHASE_DATA = -1008;
    private static final int FAIL_NOT_CONSUMABLE = -1009;

    private static final int API_VERSION = 3;
    private static final String TYPE_INAPP = "inapp";
    private static final String TYPE_SUBS = "subs";
    /**
     * Each getSkuDetails call carries at most this many ids; loadDetails splits longer lists into
     * batches.
     */
    private static final int MAX_IDS_PER_DETAILS_CALL = 20;

    private static final String KEY_RESPONSE_CODE = "RESPONSE_CODE";
    private static final String KEY_DETAILS_LIST = "DETAILS_LIST";
    private static final String KEY_BUY_INTENT = "BUY_INTENT";
    private static final String KEY_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String KEY_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String KEY_OWNED_IDS = "INAPP_PURCHASE_ITEM_LIST";
    private static final String KEY_OWNED_DATA = "INAPP_PURCHASE_DATA_LIST";
    private static final String KEY_OWNED_SIGNATURES = "INAPP_DATA_SIGNATURE_LIST";
    private static final String KEY_CONTINUATION = "INAPP_CONTINUATION_TOKEN";
    private static final String KEY_ID_LIST = "ITEM_ID_LIST";

    /**
     * Set to the application context by the constructor and nulled by dispose; onServiceConnected
     * checks it to ignore a connection that arrives after dispose.
     */
    private Context mContext;
    private final String mPublicKey;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onServiceConnected and cleared on disconnect and on dispose.
     */
    private IInAppBillingService mService;
    private ServiceConnection mConnection;
    /**
     * Becomes true only after the in-app support check passes. requireSetup checks it for
     * launchPurchaseFlow, queryInventoryAsync and consumeAsync.
     */
    private boolean mSetupDone;
    /**
     * Decides whether queryInventory reads subscriptions at all.
     */
    private boolean mSubsSupported;

    private final Object mAsyncLock = new Object();
    /**
     * Name of the one running asynchronous operation, null when idle; it is read and written only
     * inside mAsyncLock.
     */
    private String mRunningOperation;

    /**
     * Set together with mPurchaseListener by launchPurchaseFlow just before checkout starts. A
     * non-null listener marks a purchase flow that is waiting for its result.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * @param base64PublicKey the app's base64 X.509 RSA public key that Play signs purchases with
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context, so the helper holds no reference to a calling activity.
        mContext = ctx.getApplicationContext();
        mPublicKey = base64PublicKey;
    }

    /**
     * Binds Play's billing service and checks that it bills in-app items. The listener hears the
     * outcome on the main thread.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mSetupDone) {
            // Setup runs once; a second call on a helper that is already set up is refused.
            throw new IllegalStateException("Billing is set up already.");
        }
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the service reference is cleared. The binding stays, so the system can
                // reconnect and call onServiceConnected again.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // dispose nulls the context; a connection that arrives after dispose is ignored
                // and the listener is not told.
                if (mContext == null) {
                    return;
                }
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(UNAVAILABLE,
                            "No billing service to bind."));
                    return;
                }
                String packageName = mContext.getPackageName();
                try {
                    // In-app billing support is required: any other answer ends setup with that
                    // code, and mSetupDone stays false.
                    int response = mService.isBillingSupported(API_VERSION, packageName, TYPE_INAPP);
                    if (response != OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Billing of in-app items is not supported."));
                        return;
                    }
                    // Subscription support is optional. A non-OK answer only leaves the flag
                    // false, so setup still succeeds and inventory reads skip subscriptions.
                    mSubsSupported = mService.isBillingSupported(API_VERSION, packageName, TYPE_SUBS)
                            == OK;
                    mSetupDone = true;
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(FAIL_SERVICE_CALL,
                            "The billing service failed during setup."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(OK, "Billing ready."));
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Checks that a billing service exists before binding, so a device without one gets
        // UNAVAILABLE at once instead of waiting for a connection.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services == null || services.isEmpty()
                || !mContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            // Cleared so that dispose won't try to unbind a connection that was never bound.
            mConnection = null;
            listener.onIabSetupFinished(new IabResult(UNAVAILABLE,
                    "No billing service to bind."));
        }
    }

    /**
     * Unbinds the service; the helper can't be used after. Throws while an asynchronous operation
     * still runs.
     */
    public void dispose() throws IabAsyncInProgressException {
        // Refuses while any operation is marked running, including a purchase flow still waiting
        // for handleActivityResult.
        synchronized (mAsyncLock) {
            if (mRunningOperation != null) {
                throw new IabAsyncInProgressException("Still running: " + mRunningOperation);
            }
        }
        // Cleared first, so any later call fails in requireSetup with IllegalStateException.
        mSetupDone = false;
        if (mConnection != null && mContext != null) {
            mContext.unbindService(mConnection);
        }
        mConnection = null;
        mService = null;
        mContext = null;
        // Dropping the purchase listener makes a late handleActivityResult return false.
        mPurchaseListener = null;
    }

    /**
     * Starts Play's checkout for an in-app item; the outcome comes through handleActivityResult
     * with the same request code.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        requireSetup("launchPurchaseFlow");
        // Runs after requireSetup, so a helper that is not set up throws without marking an
        // operation as running.
        beginAsync("launchPurchaseFlow");
        try {
            // The developer payload is empty; the response code in the returned Bundle decides the
            // next step.
            Bundle answer = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, TYPE_INAPP, "");
            int response = responseOf(answer);
            if (response != OK) {
                // Every early exit ends the operation before the listener is told, so the listener
                // can start another operation right away.
                endAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "No checkout for " + sku), null);
                return;
            }
            PendingIntent pendingIntent = answer.getParcelable(KEY_BUY_INTENT);
            // Stored before checkout starts so its result can be matched later. The operation
            // stays marked running until handleActivityResult.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            endAsync();
            listener.onIabPurchaseFinished(new IabResult(FAIL_START_CHECKOUT, "Could not start the checkout."), null);
        } catch (RemoteException e) {
            endAsync();
            listener.onIabPurchaseFinished(new IabResult(FAIL_SERVICE_CALL,
                    "The billing service failed at checkout."), null);
        }
    }

    /**
     * Passes the checkout's activity result to the purchase listener. Returns false when no
     * purchase flow waits for this request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Another request code leaves the flow waiting, so a caller can pass every activity result
        // here and handle it itself when this returns false.
        if (listener == null || requestCode != mRequestCode) {
            return false;
        }
        // Cleared before any listener call, so each waiting flow is answered exactly once.
        mPurchaseListener = null;
        endAsync();

        // The checks run in a fixed order: cancel, missing data, result code, response code,
        // purchase fields, JSON, then signature. For example, RESULT_OK with a RESPONSE_CODE of 7
        // in the extras gives code 7 and no purchase.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(FAIL_CANCELLED, "Checkout cancelled."), null);
            return true;
        }
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(FAIL_MALFORMED_ANSWER, "Checkout answered without data."), null);
            return true;
        }
        // Read here but used only once the result code is RESULT_OK.
        int responseCode = responseOf(data.getExtras());
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(FAIL_CHECKOUT_RESULT,
                    "Checkout answered result " + resultCode + "."), null);
            return true;
        }
        if (responseCode != OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Checkout refused."), null);
            return true;
        }

        String purchaseData = data.getStringExtra(KEY_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(KEY_SIGNATURE);
        if (purchaseData == null || dataSignature == null) {
            listener.onIabPurchaseFinished(new IabResult(FAIL_NO_PURCHASE_DATA,
                    "Checkout answered without purchase data or signature."), null);
            return true;
        }
        Purchase purchase;
        try {
            purchase = new Purchase(TYPE_INAPP, purchaseData, dataSignature);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(FAIL_MALFORMED_ANSWER, "Purchase data is not JSON."), null);
            return true;
        }
        // A purchase with a bad signature is still passed on, under FAIL_SIGNATURE, so the
        // listener can see which item it was. Only an OK result means the purchase was verified.
        if (!Security.verifyPurchase(mPublicKey, purchaseData, dataSignature)) {
            listener.onIabPurchaseFinished(new IabResult(FAIL_SIGNATURE,
                    "Bad signature on the purchase of " + purchase.getSku()), purchase);
            return true;
        }
        listener.onIabPurchaseFinished(new IabResult(OK, "Purchased."), purchase);
        return true;
    }

    /**
     * Queries, on a worker thread, the owned purchases and, when querySkuDetails, the details of
     * the owned items and of the given ones.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        requireSetup("queryInventory");
        beginAsync("queryInventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as OK and is replaced by the exception's result; inv stays null on
                // failure.
                IabResult result = new IabResult(OK, "Inventory read.");
                Inventory inv = null;
                try {
                    inv = queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult resultF = result;
                final Inventory invF = inv;
                // endAsync runs on the main thread right before the listener, so the operation
                // counts as running until then. A new operation started inside the listener is
                // accepted.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        endAsync();
                        listener.onQueryInventoryFinished(resultF, invF);
                    }
                });
            }
        }).start();
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Reads owned purchases only, with no product details.
        queryInventoryAsync(false, null, null, listener);
    }

    /**
     * Consumes an owned in-app item on a worker thread, so it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        requireSetup("consume");
        beginAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // consume throws IabException on every failure, so reaching the next line
                    // means the service answered OK.
                    consume(purchase);
                    result = new IabResult(OK, "Consumed " + purchase.getSku());
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult resultF = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        endAsync();
                        listener.onConsumeFinished(purchase, resultF);
                    }
                });
            }
        }).start();
    }

    private Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus)
            throws IabException {
        Inventory inv = new Inventory();
        loadType(inv, TYPE_INAPP, querySkuDetails, moreItemSkus);
        // Subscriptions are read only when setup found them supported; otherwise the inventory
        // holds in-app items only.
        if (mSubsSupported) {
            loadType(inv, TYPE_SUBS, querySkuDetails, moreSubsSkus);
        }
        return inv;
    }

    private void loadType(Inventory inv, String itemType, boolean querySkuDetails, List<String> moreSkus)
            throws IabException {
        try {
            // Details are read only after the owned items load OK, because loadDetails also asks
            // for the owned ids.
            int response = loadOwned(inv, itemType);
            if (response != OK) {
                throw new IabException(response, "Owned items could not be read.");
            }
            if (querySkuDetails) {
                response = loadDetails(itemType, inv, moreSkus);
                if (response != OK) {
                    throw new IabException(response, "Product details could not be read.");
                }
            }
        } catch (RemoteException e) {
            // Both checked exception types become IabException, so the asynchronous wrapper has
            // only one type to catch.
            throw new IabException(FAIL_SERVICE_CALL, "The billing service failed while reading the inventory.");
        } catch (JSONException e) {
            throw new IabException(FAIL_MALFORMED_ANSWER, "The inventory is not JSON.");
        }
    }

    /** Owned items, page by page; an item whose signature fails is left out. */
    private int loadOwned(Inventory inv, String itemType) throws JSONException, RemoteException {
        boolean badSignature = false;
        // A null page asks for the first page; each answer's continuation token asks for the next,
        // and a missing or empty token ends the loop.
        String page = null;
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, page);
            int response = responseOf(owned);
            if (response != OK) {
                return response;
            }
            if (!owned.containsKey(KEY_OWNED_IDS)
                    || !owned.containsKey(KEY_OWNED_DATA)
                    || !owned.containsKey(KEY_OWNED_SIGNATURES)) {
                // A page missing any of the three lists fails the whole read, and loadType then
                // discards the inventory.
                return FAIL_MALFORMED_ANSWER;
            }
            ArrayList<String> purchaseDataList = owned.getStringArrayList(KEY_OWNED_DATA);
            ArrayList<String> signatureList = owned.getStringArrayList(KEY_OWNED_SIGNATURES);
            // The data and signature lists are matched by index; the id list is only checked for
            // presence.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                if (Security.verifyPurchase(mPublicKey, purchaseData, signature)) {
                    inv.addPurchase(new Purchase(itemType, purchaseData, signature));
                } else {
                    Log.w(TAG, "Owned item left out: bad signature.");
                    // The loop goes on, so later items are still checked. The final FAIL_SIGNATURE
                    // then makes loadType throw, and no inventory is delivered.
                    badSignature = true;
                }
            }
            page = owned.getString(KEY_CONTINUATION);
        } while (page != null && page.length() > 0);
        return badSignature ? FAIL_SIGNATURE : OK;
    }

    /** Details of the owned items of this type and of moreSkus, in batches of 20 ids. */
    private int loadDetails(String itemType, Inventory inv, List<String> moreSkus)
            throws RemoteException, JSONException {
        // Owned ids come first, then extra ids not already present, so no id is asked for twice.
        // Owned [a, b] plus more [b, c] asks for [a, b, c].
        ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) {
                    skuList.add(sku);
                }
            }
        }
        // from takes the values 0, 20, 40 and so on. For example, 45 ids make three calls, with
        // 20, 20 and 5 ids.
        for (int from = 0; from < skuList.size(); from += MAX_IDS_PER_DETAILS_CALL) {
            Bundle ask = new Bundle();
            ask.putStringArrayList(KEY_ID_LIST,
                    new ArrayList<String>(skuList.subList(from, Math.min(from + MAX_IDS_PER_DETAILS_CALL, skuList.size()))));
            Bundle answer = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), itemType, ask);
            // An answer without a details list fails with its own code when that is non-OK, else
            // as malformed; details from earlier batches are then dropped along with the
            // inventory.
            if (!answer.containsKey(KEY_DETAILS_LIST)) {
                int response = responseOf(answer);
                return response != OK ? response : FAIL_MALFORMED_ANSWER;
            }
            for (String json : answer.getStringArrayList(KEY_DETAILS_LIST)) {
                inv.addSkuDetails(new SkuDetails(itemType, json));
            }
        }
        return OK;
    }

    private void consume(Purchase purchase) throws IabException {
        // Subscriptions can't be consumed; this is checked before any service call.
        if (!TYPE_INAPP.equals(purchase.getItemType())) {
            throw new IabException(FAIL_NOT_CONSUMABLE,
                    "Only in-app items are consumed, not " + purchase.getItemType());
        }
        String token = purchase.getToken();
        if (token == null || token.isEmpty()) {
            throw new IabException(FAIL_NO_TOKEN, "No purchase token for " + purchase.getSku());
        }
        try {
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), token);
            if (response != OK) {
                throw new IabException(response, "Not consumed: " + purchase.getSku());
            }
        } catch (RemoteException e) {
            throw new IabException(FAIL_SERVICE_CALL, "The billing service failed while consuming " + purchase.getSku());
        }
    }

    /** KEY_RESPONSE_CODE of a billing answer; absent means OK. */
    private static int responseOf(Bundle b) {
        // A null bundle and a missing key both count as OK, for example a checkout Intent that has
        // no extras.
        Object o = b == null ? null : b.get(KEY_RESPONSE_CODE);
        if (o == null) {
            return OK;
        }
        // Any Number, such as an Integer or a Long, is accepted and narrowed to int.
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        Log.e(TAG, "Response code of type " + o.getClass().getName());
        return FAIL_MALFORMED_ANSWER;
    }

    private void requireSetup(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("Billing is not set up: " + operation);
        }
    }

    /**
     * The check and the set share one synchronized block, so two threads can't both start an
     * operation.
     */
    private void beginAsync(String operation) throws IabAsyncInProgressException {
        synchronized (mAsyncLock) {
            if (mRunningOperation != null) {
                throw new IabAsyncInProgressException(operation + " while " + mRunningOperation + " runs");
            }
            mRunningOperation = operation;
        }
    }

    /**
     * Clears the mark whichever operation ran; every path that called beginAsync ends here once.
     */
    private void endAsync() {
        synchronized (mAsyncLock) {
            mRunningOperation = null;
        }
    }
}
