/*
 * Drives IabHelper under Robolectric against the in-process UnpaidBillingService, which
 * registerBilling binds. Each test runs setup, then asynchronous calls whose listeners store their
 * results in the shared heard array. awaitResult idles the main looper until heard[0] is set, then
 * clears it, so each call is awaited before the next one. heard[1] (an inventory or a purchase)
 * must be read before a later listener overwrites it.
 */
package com.ixriza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.UnpaidBillingService;
import com.ixriza.framework.TargetConfigure;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    /**
     * Request code of the purchase flow; handleActivityResult gives false for any other code, as
     * RC + 1 shows.
     */
    private static final int RC = 10001;
    /**
     * Slot 0 holds the last IabResult a listener gave, and slot 1 the Inventory or Purchase that
     * came with it; awaitResult resets only slot 0.
     */
    private final Object[] heard = new Object[2];
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        TargetConfigure.init(activity);
    }

    /**
     * Makes the Play billing bind intent resolve and bind to a new UnpaidBillingService; without
     * this nothing answers the bind and setup fails, as the first test expects.
     */
    private void registerBilling() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), new UnpaidBillingService(activity));
    }

    /** Runs the main looper until a listener was heard (worker threads post their results there). */
    private IabResult awaitResult() throws InterruptedException {
        // Waits about five seconds at most (500 rounds of 10 ms); if no listener fired, heard[0]
        // stays null, the cast gives null, and the caller's isSuccess or getResponse throws
        // NullPointerException instead of hanging.
        for (int i = 0; i < 500 && heard[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        IabResult result = (IabResult) heard[0];
        heard[0] = null;
        return result;
    }

    private IabHelper setUpHelper(String key) throws InterruptedException {
        IabHelper helper = new IabHelper(activity, key);
        helper.startSetup(r -> heard[0] = r);
        assertTrue(awaitResult().isSuccess());
        return helper;
    }

    @Test
    public void setupFailsWhenNoBillingServiceIsThere() throws Exception {
        new IabHelper(activity, TargetConfigure.get_publish_key()).startSetup(r -> heard[0] = r);
        assertTrue(awaitResult().isFailure());
    }

    @Test
    public void productQueryReturnsTheIdsAskedAndNothingOwned() throws Exception {
        registerBilling();
        IabHelper helper = setUpHelper(TargetConfigure.get_publish_key());
        // Only gem_a and gem_b are asked for, so the inventory has details for both and none for
        // gem_c.
        helper.queryInventoryAsync(true, Arrays.asList("gem_a", "gem_b"), null, (r, inv) -> {
            heard[0] = r;
            heard[1] = inv;
        });
        assertTrue(awaitResult().isSuccess());
        Inventory inv = (Inventory) heard[1];
        // toString is the prefix followed by the JSON the stub made, whose productId is the id
        // that was asked for.
        String details = inv.getSkuDetails("gem_b").toString();
        assertTrue(details.startsWith("SkuDetails:"));
        assertEquals("gem_b", new JSONObject(details.substring("SkuDetails:".length())).getString("productId"));
        assertNotNull(inv.getSkuDetails("gem_a"));
        assertNull(inv.getSkuDetails("gem_c"));
        assertTrue(inv.getAllOwnedSkus().isEmpty());
    }

    @Test
    public void purchaseEndsCancelledAndAConsumeOfAnUnissuedTokenFails() throws Exception {
        registerBilling();
        IabHelper helper = setUpHelper(TargetConfigure.get_publish_key());
        helper.launchPurchaseFlow(activity, "gem_a", RC, (r, p) -> heard[0] = r);
        assertEquals(RC, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertFalse(helper.handleActivityResult(RC + 1, Activity.RESULT_CANCELED, null));
        assertTrue(helper.handleActivityResult(RC, Activity.RESULT_CANCELED, null));
        assertEquals(-1005, awaitResult().getResponse());

        // Token t1 was never issued; the stub answers every consume with ITEM_NOT_OWNED (8), which
        // reaches the listener as the response.
        helper.consumeAsync(new Purchase("inapp", "{\"productId\":\"gem_a\",\"purchaseToken\":\"t1\"}", "s"),
                (p, r) -> heard[0] = r);
        assertEquals(8, awaitResult().getResponse());
    }

    @Test
    public void onlyAPurchaseSignedForTheHelpersKeyIsAccepted() throws Exception {
        // The helper gets the public key as Base64 of its X.509 encoding; the private key signs
        // the UTF-8 bytes of the data with SHA1withRSA.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        registerBilling();
        IabHelper helper = setUpHelper(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        String data = "{\"orderId\":\"o1\",\"productId\":\"gem_a\",\"purchaseToken\":\"t1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // The first round sends the signed data and must succeed with order o1; the second changes
        // o1 to o2 under the same signature, which then fails to verify, so the result is -1003.
        for (String sent : new String[]{data, data.replace("o1", "o2")}) {
            helper.launchPurchaseFlow(activity, "gem_a", RC, (r, p) -> {
                heard[0] = r;
                heard[1] = p;
            });
            // Plays the checkout's reply: RESULT_OK with response 0, the purchase data and the
            // signature.
            helper.handleActivityResult(RC, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", sent).putExtra("INAPP_DATA_SIGNATURE", signature));
            IabResult result = awaitResult();
            if (sent.equals(data)) {
                assertTrue(result.isSuccess());
                assertEquals("o1", ((Purchase) heard[1]).getOrderId());
            } else {
                assertEquals(-1003, result.getResponse());
            }
        }
    }
}
