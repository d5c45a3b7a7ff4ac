/*
 * Tests the payment calls through the Engine against a billing service on the device: init,
 * product list, lost purchases, pay, consume and pay reporting. Checks read the game callbacks,
 * the engine's printed output and the reports sent to the backend. PaymentManager.onDestory runs
 * before each test so state from an earlier game in the JVM is dropped.
 */
package com.ixriza.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixriza.stub.driver.Engine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * Backend path to which pay events such as InitiatedCheckout and Pay are reported.
     */
    private static final String REPORT = "/ad/index.php?s=Report/sdk_report";

    /**
     * Returns the report requests logged from index from onward as one string, so checks see only
     * what the call under test sent.
     */
    private static String reportsSince(Engine engine, int from) {
        List<String> all = engine.server.requestsTo(REPORT);
        return all.subList(from, all.size()).toString();
    }

    @Before
    public void earlierGameOfThisJvmWasDestroyed() {
        PaymentManager.onDestory();
    }

    @Test
    public void payInitFailsWithoutPlaysBillingService() throws Exception {
        Engine engine = Engine.start(true);
        // Removing the resolve info for the billing bind intent leaves no billing service to bind,
        // so PayInit has to fail.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                "com.android.vending");
        engine.call("{\"method_name\":\"PayInit\"}");
        assertEquals(1, engine.callbacks("OnPayInitFailed").size());
        assertEquals(0, engine.callbacks("OnPayInitSuccess").size());
    }

    @Test
    public void unpaidBillingListsProductsOwnsNothingAndEveryPurchaseIsCancelled() throws Exception {
        Engine engine = Engine.start(true);
        engine.call("{\"method_name\":\"PayInit\"}");
        // Calling PayInit twice gives two success callbacks, one per call.
        engine.call("{\"method_name\":\"PayInit\"}");
        assertEquals(2, engine.callbacks("OnPayInitSuccess").size());

        engine.call("{\"method_name\":\"RequestProducts\",\"ids\":\"gold_a,gold_b\"}");
        // OnProductList's result maps each requested id to a string that begins with "SkuDetails:"
        // and that id's productId.
        JSONObject list = new JSONObject(engine.callbacks("OnProductList").get(0)).getJSONObject("result");
        assertTrue(list.getString("gold_a").startsWith("SkuDetails:{\"productId\":\"gold_a\""));
        assertTrue(list.getString("gold_b").startsWith("SkuDetails:{\"productId\":\"gold_b\""));
        engine.call("{\"method_name\":\"RequestLostProduct\"}");
        assertEquals("[{\"method_name\":\"OnRequestLostTransaction\",\"result\":{}}]",
                engine.callbacks("OnRequestLostTransaction").toString());

        int reports = engine.server.requestsTo(REPORT).size();
        // Pay first reports InitiatedCheckout, then, with billing cancelling every purchase,
        // answers OnPayFailed carrying the product id.
        engine.call("{\"method_name\":\"Pay\",\"id\":\"gold_a\"}");
        assertTrue(reportsSince(engine, reports).contains("\"eventname\":\"InitiatedCheckout\""));
        assertEquals("[{\"method_name\":\"OnPayFailed\",\"result\":\"gold_a\"}]", engine.callbacks("OnPayFailed").toString());

        // The id is a JSON string holding originalJson, itself a JSON string with productId gold_a
        // and purchaseToken tok-9, so the quotes are escaped at two levels.
        engine.call("{\"method_name\":\"ConsumeFinished\",\"id\":\"{\\\"originalJson\\\":\\\"{\\\\\\\"productId\\\\\\\":"
                + "\\\\\\\"gold_a\\\\\\\",\\\\\\\"purchaseToken\\\\\\\":\\\\\\\"tok-9\\\\\\\"}\\\",\\\"signature\\\":\\\"s\\\"}\"}");
        // Consuming is checked on the engine's printed billing call, which must name the package
        // and the token tok-9.
        assertTrue(engine.output().toString().contains("billing consumePurchase 3 and.ixriza.dk.ar tok-9 -> 8"));

        reports = engine.server.requestsTo(REPORT).size();
        // ReportPay sends a Pay event carrying the given price string unchanged.
        engine.call("{\"method_name\":\"ReportPay\",\"purchase\":\"4.99\"}");
        String pay = reportsSince(engine, reports);
        assertTrue(pay, pay.contains("\"eventname\":\"Pay\"") && pay.contains("\"price\":\"4.99\""));
    }
}
