/*
 * Robolectric tests of the JavaScript bridge in SocialWebViewActivity. Each request is a method
 * name plus JSON holding a requestId and params, passed to SocialJsInterface.request. The answer
 * comes back as a javascript: URL loaded into the WebView that calls nativeOnResponse with JSON
 * holding the same requestId. The tests read that last loaded URL to get the reply, and check the
 * activity result and the file interception path for picked images.
 */
package com.ixriza.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.IxriZaSupport;
import com.ixriza.sdk.R;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.game.GameAction;
import com.ixriza.sdk.base.provider.UserProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A page of SocialWebViewActivity talking to the native side through window.social.request. */
@RunWith(RobolectricTestRunner.class)
public class SocialJsInterfaceTest {
    /**
     * The prefix of every answer URL; the JSON reply follows it and "');" closes the call.
     */
    private static final String PREFIX = "javascript:nativeOnResponse('";

    private SocialWebViewActivity activity;
    private ShadowWebView webView;
    private SocialJsInterface bridge;

    @Before
    public void setUp() {
        String url = TestBackend.start().url() + "/socialweb?action=social";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialWebViewActivity.class)
                .putExtra(SocialWebViewActivity.KEY_URL, url);
        activity = Robolectric.buildActivity(SocialWebViewActivity.class, intent).setup().get();
        webView = shadowOf((WebView) activity.findViewById(R.id.web_view));
        // The activity must load the URL from the KEY_URL extra first, and answers later replace
        // it as the last loaded URL.
        assertEquals(url, webView.getLastLoadedUrl());
        // The bridge is registered under the name "social", matching window.social on the page.
        bridge = (SocialJsInterface) webView.getJavascriptInterface("social");
    }

    /** Calls the bridge as the page does and returns the rspData of its nativeOnResponse answer. */
    private JsonObject ask(String method, final String requestId) {
        bridge.request(method, "{\"requestId\":\"" + requestId + "\",\"params\":{}}");
        return answer(requestId);
    }

    /** The rspData of the page's nativeOnResponse answer to this request. */
    private JsonObject answer(final String requestId) {
        // Waits on the requestId, because an earlier answer may still be the last loaded URL.
        TestBackend.await(() -> webView.getLastLoadedUrl().contains("\"requestId\":\"" + requestId + "\""));
        String js = webView.getLastLoadedUrl();
        assertTrue(js, js.startsWith(PREFIX) && js.endsWith("');"));
        // Drops the prefix and the three closing characters "');" before parsing, so the JSON must
        // contain no such tail of its own.
        return JsonParser.parseString(js.substring(PREFIX.length(), js.length() - 3)).getAsJsonObject()
                .getAsJsonObject("rspData");
    }

    @Test
    public void thePageGetsItsAnswersThroughNativeOnResponse() {
        JsonObject user = ask("getUser", "1");
        // getUser reports the same ids as UserProvider.
        assertEquals(UserProvider.getUserId(), user.get("userId").getAsString());
        assertEquals(UserProvider.getSessionId(), user.get("sessionId").getAsString());

        JsonObject config = ask("getConfig", "2");
        assertEquals(TestBackend.APP_ID, config.get("appId").getAsString());
        assertEquals(TestBackend.APP_KEY, config.get("appKey").getAsString());
        assertEquals("android", config.get("platform").getAsString());
        assertEquals(activity.getPackageName(), config.get("packageName").getAsString());

        assertFalse(ask("getNativeInfo", "3").get("isPreload").getAsBoolean());
        // An unknown method still gets an answer, with an error field instead of data.
        assertEquals("interface not exist", ask("noSuchMethod", "4").get("error").getAsString());
    }

    @Test
    public void openGameMallHandsTheActionToTheGameAndClosesThePage() {
        final List<GameAction> actions = new ArrayList<>();
        // The game callback collects actions so the test can see what the bridge handed over.
        IxriZaSupport.setGameActionCallback(actions::add);

        bridge.request("openGameMall", "{\"requestId\":\"5\",\"params\":{}}");

        // Both must hold: the action reached the game and the page activity is finishing.
        TestBackend.await(() -> !actions.isEmpty() && activity.isFinishing());
        assertEquals("[" + GameAction.OpenGameMall + "]", actions.toString());
        // The finishing activity sets GAME_ACTION_RESULT_CODE so its caller can tell a game action
        // apart from an ordinary close.
        assertEquals(SocialWebViewActivity.GAME_ACTION_RESULT_CODE, shadowOf(activity).getResultCode());
    }

    @Test
    public void aCancelledImagePickerAnswersThePageFalse() {
        bridge.request("chooseImage", "{\"requestId\":\"6\",\"params\":{}}");
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        // A cancelled picker still answers the page, with result false.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertFalse(answer("6").get("result").getAsBoolean());
    }

    @Test
    public void aPickedImageIsServedToThePageAndNoOtherFile() throws Exception {
        // Write permission is granted because the picked image path goes through external-storage
        // handling.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = image("picked.png");
        File other = image("other.png");
        bridge.request("chooseImage", "{\"requestId\":\"7\",\"params\":{}}");
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String contentPath = answer("7").get("contentPath").getAsString();
        // The page receives the file path behind WEB_IMAGE_PROTOCOL, not the content URI.
        assertEquals(WebConstants.WEB_IMAGE_PROTOCOL + picked.getPath(), contentPath);
        assertNotNull(activity.doShouldInterceptRequest(null, contentPath));
        // A file that was never picked gets null, so only the picked image is served to the page.
        assertNull(activity.doShouldInterceptRequest(null, WebConstants.WEB_IMAGE_PROTOCOL + other.getPath()));
    }

    private File image(String name) throws Exception {
        // A real 4x4 PNG in the cache directory, so the image code has a readable bitmap.
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
