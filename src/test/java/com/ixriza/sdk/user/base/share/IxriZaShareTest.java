/*
 * Robolectric tests for IxriZaShare.share, which dispatches on a channel constant to the share
 * interfaces that ShareProvider supplies. Facebook and Twitter start an activity for a result and
 * report nothing until the result comes back. For Twitter that result is passed to
 * IxriZaShare.onShareResult, which calls the ShareCallback. Channels whose app is missing only
 * show a toast, and unhandled channels do nothing.
 */
package com.ixriza.sdk.user.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.user.share.ShareProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The game's share call (ShareFacebookLinkContent): IxriZaShare.share over the interfaces ShareProvider hands over. */
@RunWith(RobolectricTestRunner.class)
public class IxriZaShareTest {
    private static final String LINK = "https://example.com/post?id=7";

    /**
     * The callback appends one word per call in order, so the list text shows both which outcome
     * happened and how often.
     */
    private final List<String> results = new ArrayList<>();
    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void onShareSuccess() {
            results.add("success");
        }

        @Override
        public void onShareCancel() {
            results.add("cancel");
        }

        @Override
        public void onShareFailed() {
            results.add("failed");
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        TestBackend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The interfaces are set before every test because IxriZaShare holds them statically.
        IxriZaShare.setShareInterfaces(ShareProvider.getShareInterfaces());
    }

    private void share(int channel) {
        // Both text arguments are empty, so only the link carries content.
        IxriZaShare.share(channel, activity, LINK, "", "", callback);
    }

    @Test
    public void facebookOpensItsShareScreenAndWaitsForItsResult() {
        // the program initialises the Facebook SDK at start (user module); the share dialog class can't load before
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        }
        // a manifest permission that a device grants at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);

        share(IxriZaShare.FACEBOOK);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code comes from the Facebook SDK's share offset, so its own callback
        // manager, not onShareResult, claims the result.
        assertEquals(CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode(), started.requestCode);
        assertTrue(results.isEmpty());
    }

    @Test
    public void twitterOpensTheTweetPageAndAnOkResultReportsSuccess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        share(IxriZaShare.TWITTER);
        // The Twitter share starts its activity asynchronously, so the test waits until one is
        // recorded.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        // The link is URL-encoded as the url parameter (":" becomes %3A, "/" becomes %2F, "?"
        // becomes %3F and "=" becomes %3D). The text parameter is "+", a form-encoded space, even
        // though both text arguments were empty.
        assertEquals("https://twitter.com/intent/tweet?text=+&url=https%3A%2F%2Fexample.com%2Fpost%3Fid%3D7",
                started.intent.getDataString());
        assertTrue(results.isEmpty());

        // Passing the started request code back with RESULT_OK is what completes the share; a
        // different code would not reach this callback.
        IxriZaShare.onShareResult(started.requestCode, Activity.RESULT_OK, null);
        assertEquals("[success]", results.toString());
    }

    @Test
    public void appsThatAreNotInstalledAndUnknownChannelsReportNothing() {
        share(IxriZaShare.WHATSAPP);
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        share(IxriZaShare.INSTAGRAM);
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        // The count is taken after the two "not installed" toasts, so the final check shows that
        // COPYLINK and channel 42 add no toast.
        int toasts = ShadowToast.shownToastCount();

        share(IxriZaShare.COPYLINK);
        share(42);

        assertEquals(toasts, ShadowToast.shownToastCount());
        // None of the four channels starts an activity or calls the callback.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }
}
