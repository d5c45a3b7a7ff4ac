/*
 * Checks that each page of the H5 social module starts SocialWebViewActivity with a URL built from
 * the backend's settings. Community pages use communityH5Url and h5Version, support pages use
 * supportH5Url and supportH5Version. The test loads these settings first, waits until they are
 * stored, and then calls one page after another, checking each started intent through assertPage.
 */
package com.ixriza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;
import com.ixriza.sdk.web.SocialWebViewActivity;
import com.ixriza.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The H5 social module ("social-web"): each page opens SocialWebViewActivity on the URL built from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SocialWebInterfaceTest {

    /**
     * Set by the test before any page opens; assertPage reads the started intents from it.
     */
    private Activity activity;

    /** The next started screen is the web page base?version=..&gameid=..&action=.. followed by exactly these params. */
    private void assertPage(String base, String version, String action, String... params) {
        // Takes the next started intent, so pages are checked in the order they were opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialWebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra(SocialWebViewActivity.KEY_URL);
        String head = base + "?version=" + version + "&gameid=" + TestBackend.APP_ID + "&action=" + action;
        assertTrue(url, url.startsWith(head));
        // The text after the head is split on '&'; a leading '&' yields an empty string, which is
        // removed. For example "&source=game" gives {"source=game"}, and a page with no params
        // gives the empty set.
        Set<String> rest = new HashSet<>(Arrays.asList(url.substring(head.length()).split("&")));
        rest.remove("");
        // Params are compared as sets, so their order in the URL does not matter.
        assertEquals(url, new HashSet<>(Arrays.asList(params)), rest);
    }

    @Test
    public void everyPageOpensTheWebScreenOnTheUrlBuiltFromTheSettings() {
        BackendServer server = TestBackend.start();
        final String community = server.url() + "/community/index.html";
        final String support = server.url() + "/helpdesk/";
        server.settings.set("communityH5Url", community);
        server.settings.set("supportH5Url", support);
        server.settings.set("h5Version", "3.1");
        server.settings.set("supportH5Version", "2.4");
        // Requests the config, then loops the main looper until the stored settings carry the
        // support URL set above, so pages do not read stale values.
        SysSettingsManager.getInstance().getConfig();
        TestBackend.await(() -> {
            SysSettingsWrapper settings = SysSettingsManager.getInstance().loadSettings();
            return settings != null && support.equals(settings.getSupportH5Url());
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SocialWebInterface web = SocialWebInterface.getInstance();

        web.showSocial(activity);
        assertPage(community, "3.1", "social");
        web.showSocialPage(activity, "message");
        assertPage(community, "3.1", "message");
        web.showSocialPage(activity, "board", "source=game");
        assertPage(community, "3.1", "board", "source=game");
        web.showPostDetails(activity, 12L, true, "direct");
        assertPage(community, "3.1", "postDetails", "param_postId=12", "param_showKeyBoard=true", "param_source=direct");
        web.showBoardPost(activity, "Game news", 5L, "direct");
        // The board title is URL-encoded, "Game news" becoming Game%20news.
        assertPage(community, "3.1", "boardPost", "param_boardTitle=Game%20news", "param_boardId=5", "param_source=direct");
        web.showMessage(activity, true);
        assertPage(community, "3.1", "message", "param_showBuoy=true");

        web.showFAQs(activity);
        // Support pages use the support URL and version, not the community ones.
        assertPage(support, "2.4", "faqs");
        web.showFAQSectionWithCode(activity, "S1", "game");
        assertPage(support, "2.4", "faqSection", "param_sectionCode=S1", "param_source=game");
        web.showSingleFAQWithCode(activity, "Q9", "game");
        assertPage(support, "2.4", "faqQuestion", "param_questionCode=Q9", "param_source=game");
        web.showSupportPage(activity, "myIssues");
        assertPage(support, "2.4", "myIssues");
        web.showSupportPage(activity, "faqs", "entry=game");
        assertPage(support, "2.4", "faqs", "entry=game");
        web.feedback(activity, "settings");
        assertPage(support, "2.4", "feedback", "param_entry=settings");
        web.feedback(activity, "settings", true);
        assertPage(support, "2.4", "feedback", "param_entry=settings", "param_isDirectToFeedback=true");
        web.showFeedbackFlow(activity, "securityCode");
        assertPage(support, "2.4", "feedbackFlow", "param_entry=securityCode");
        web.showMyIssues(activity, "game");
        assertPage(support, "2.4", "myIssues", "param_entry=game");
        web.showCsSession(activity, 31);
        assertPage(support, "2.4", "csSession", "param_supportId=31");
        web.showPendingSession(activity, 32, "fromIssue");
        assertPage(support, "2.4", "pendingSession", "param_entry=fromIssue", "param_supportId=32");
    }
}
