/*
 * Checks the game request client. Requests go out through the game request server set on
 * IxriZaGame as encoded data. A reply passed to IxriZaGame.response is matched to its request by
 * requestId. A request left unanswered times out after 6000 ms. RxJavaPlugins swaps the
 * computation scheduler for a TestScheduler and the io scheduler for trampoline, so the timeout is
 * driven by test time. finally resets both handlers and the game request server.
 */
package com.ixriza.sdk.gamecore.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.gamecore.IxriZaGame;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameRequestClientTest {

    /**
     * Synchronized because callbacks may arrive on threads other than the test's.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Tags each callback's outcome with a name, so the order and source of the results can be
     * asserted.
     */
    private GameRequestCallback record(final String name) {
        return new GameRequestCallback() {
            @Override
            public void onComplete(String result) {
                results.add(name + ":" + result);
            }

            @Override
            public void onTimeOut() {
                results.add(name + ":timeout");
            }
        };
    }

    @Test
    public void theGamesReplyReachesItsRequestAndAnUnansweredRequestTimesOutAfterSixSeconds() {
        // the client's timer runs on the computation scheduler: test time; its subscription at once
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        IxriZaGame.setGameRequestServer((method, data) -> asked.add(RequestUtil.decode(data)));
        try {
            IGameRequestClient client = GameRequestProvider.getRequestClient();
            client.request(new GameRequest.Builder().method("GetPower").setParam("{\"city\":1}").callBack(record("power")).build());
            client.request(new GameRequest.Builder().method("GetGold").callBack(record("gold")).build());
            // Both requests reach the game side before any reply is sent.
            TestBackend.await(() -> asked.size() == 2);

            // The two requests may arrive in either order, so the GetPower one is picked by its
            // method name.
            JsonObject power = JsonParser.parseString(asked.get(0).contains("GetPower") ? asked.get(0) : asked.get(1)).getAsJsonObject();
            assertEquals("{\"city\":1}", power.get("parameter").getAsString());
            JsonObject reply = new JsonObject();
            // Echoing the requestId is how the client routes the reply to the power callback.
            reply.addProperty("requestId", power.get("requestId").getAsString());
            reply.addProperty("parameter", "{\"power\":9}");
            // The reply is encoded the same way requests were, then passed back through
            // IxriZaGame.
            IxriZaGame.response(RequestUtil.encode(reply.toString()));
            TestBackend.await(() -> results.size() == 1);

            // At 5999 ms nothing has timed out. Idling the main looper flushes anything posted
            // there, so an early timeout would show in the results.
            time.advanceTimeBy(5999, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("power:{\"power\":9}"), results);
            // The last millisecond reaches 6000 ms, and only gold times out. The answered power
            // request does not also report a timeout.
            time.advanceTimeBy(1, TimeUnit.MILLISECONDS);
            TestBackend.await(() -> results.size() >= 2);
            assertEquals(Arrays.asList("power:{\"power\":9}", "gold:timeout"), results);
        } finally {
            IxriZaGame.setGameRequestServer(null);
            RxJavaPlugins.setComputationSchedulerHandler(null);
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }
}
