/*
 * Checks how RequestManager delivers results to an HttpResultSubscriber. A server error code must
 * go to doServerError and then onFailed, never to onSuccess. With a retry RequestConfig, a
 * ConnectException is retried a set number of times, while other errors are tried only once.
 * Recorder logs each hook call in order. The retry cases use deferred Observables that count their
 * subscriptions.
 */
package com.ixriza.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.base.syssettings.http.SysSettingsApiServiceFactory;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /** Records what the subscriber was told, in order. */
    private static class Recorder extends HttpResultSubscriber {
        final List<String> calls = new ArrayList<>();

        Recorder() {
            super(new ResponseConfig(false));
        }

        @Override
        public boolean doServerError(String code) {
            calls.add("serverError " + code);
            // Even with true returned, onFailed still follows, as the first test's expected list
            // shows.
            return true;
        }

        @Override
        public void onFailed(Throwable e) {
            calls.add("failed " + e.getClass().getSimpleName());
        }

        @Override
        public void onSuccess(String data) {
            calls.add("success " + data);
        }
    }

    @Test
    public void aServerErrorCodeGoesToTheErrorHooksNotToOnSuccess() {
        TestBackend.start();
        // A wrong app key makes the stub reject the request's signature with INVALID_SIGN.
        IxriZaGame.APPKEY = "not-the-app-key";
        Recorder recorder = new Recorder();
        RequestManager.getInstance().request(SysSettingsApiServiceFactory.getApiService()
                .getSupportConfig(SdkRequestBodyFactory.createRequestBody(new HashMap<String, Object>())), recorder);
        TestBackend.await(() -> recorder.calls.size() == 2);
        // The error hook comes first, then onFailed with a ServerError. onSuccess is never called.
        assertEquals("[serverError INVALID_SIGN, failed ServerError]", recorder.calls.toString());
    }

    @Test
    public void networkFailuresAreRetriedAsConfiguredAndOtherErrorsAreNot() {
        // The same config serves all three cases, with an interval of 10 between retries.
        RequestConfig config = new RequestConfig(true);
        config.setInterval(10);

        AtomicInteger tries = new AtomicInteger();
        Recorder recovers = new Recorder();
        // defer runs the lambda on each resubscription, so every retry counts as one try.
        RequestManager.getInstance().request(Observable.defer(() -> tries.incrementAndGet() <= 2
                ? Observable.<HttpResult>error(new ConnectException())
                : Observable.just(new Gson().fromJson("{\"rtncode\":\"SUCCESS\",\"rspdata\":\"%7B%7D\"}", HttpResult.class))),
                config, recovers);
        TestBackend.await(() -> !recovers.calls.isEmpty());
        // Two ConnectExceptions and then success make three tries.
        assertEquals(3, tries.get());
        assertEquals("[success {}]", recovers.calls.toString());

        AtomicInteger downs = new AtomicInteger();
        Recorder givesUp = new Recorder();
        RequestManager.getInstance().request(Observable.defer(() -> {
            downs.incrementAndGet();
            return Observable.<HttpResult>error(new ConnectException());
        }), config, givesUp);
        TestBackend.await(() -> !givesUp.calls.isEmpty());
        // Always failing gives the first try plus two retries, 3 in all, and then the subscriber
        // is told.
        assertEquals(3, downs.get());

        AtomicInteger other = new AtomicInteger();
        Recorder once = new Recorder();
        RequestManager.getInstance().request(Observable.defer(() -> {
            other.incrementAndGet();
            return Observable.<HttpResult>error(new IOException("bad body"));
        }), config, once);
        TestBackend.await(() -> !once.calls.isEmpty());
        // An IOException is not retried: one try, then onFailed.
        assertEquals(1, other.get());
        assertTrue(once.calls.toString(), once.calls.get(0).startsWith("failed"));
    }
}
