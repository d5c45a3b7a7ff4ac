/*
 * Tests SocialManager with the native module chosen. setUp starts a stub backend, clears
 * SocialManager's remembered module by reflection, sets the app status to normal and builds an
 * HttpActivity to launch from. Each test calls startWithH5 to set the server's isOpenSocialH5
 * switch, waits until SysSettingsManager holds settings with the server's update time, then
 * registers both modules. next pops the next intent the game started and checks its target.
 * tearDown clears the choice again and restores the H5 switch and language, since both outlive a
 * test.
 */
package com.ixriza.sdk.gamco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixriza.sdk.IxriZaSocial;
import com.ixriza.sdk.R;
import com.ixriza.sdk.SocialManager;
import com.ixriza.sdk.SocialWebInterface;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;
import com.ixriza.sdk.component.app.AppStatusManager;
import com.ixriza.sdk.gamco.common.post.WritePostActivity;
import com.ixriza.sdk.gamco.social.SocialActivity;
import com.ixriza.sdk.gamco.social.board.AllBoardsActivity;
import com.ixriza.sdk.gamco.social.board.BoardPostActivity;
import com.ixriza.sdk.gamco.social.message.MessageActivity;
import com.ixriza.sdk.gamco.social.post.PostDetailActivity;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.base.faq.detail.FaqQuestionActivity;
import com.ixriza.sdk.gamco.support.base.faq.view.FaqListAdapter;
import com.ixriza.sdk.gamco.support.faq.FaqSectionActivity;
import com.ixriza.sdk.gamco.support.myissues.MyIssuesActivity;
import com.ixriza.sdk.gamco.support.myissues.session.CsSessionActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.about.ContactActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.question.PendingQuestionsActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.session.PendingSessionActivity;
import com.ixriza.sdk.gamco.support.post.CsCategoryActivity;
import com.ixriza.sdk.gamco.support.post.CsEntry;
import com.ixriza.sdk.gamco.support.post.strategy.CsPostStrategy;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.backend.FaqEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The native social module ("social-nd") as setupSDK registers it, second after the H5 module:
 * chosen when the server's settings switch H5 off, each call opens its gamco screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialNativeInterfaceTest {

    private BackendServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Cleared before each test as well, so a choice made by another test class cannot leak in.
        forgetChoice();
        // as once the game's start has run: the SDK screens open instead of closing at once
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        // A fully set-up activity whose shadow records every intent it starts.
        game = Robolectric.buildActivity(HttpActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        forgetChoice();
        // Restores the server switch for the tests that expect the web module.
        server.settings.set("isOpenSocialH5", true);
        // LANGUAGE is static, and the FAQ test changes it.
        IxriZaGame.LANGUAGE = IxriZaLanguage.ENGLISH;
    }

    /** SocialManager keeps its first choice for the whole process: each test chooses afresh. */
    private static void forgetChoice() throws Exception {
        // Throws NoSuchFieldException through setUp if the field is renamed, which fails every
        // test at once.
        Field choice = SocialManager.class.getDeclaredField("mSocialInterface");
        choice.setAccessible(true);
        choice.set(SocialManager.getInstance(), null);
    }

    /** As at start and login: the settings are fetched, then setupSDK registers both modules. */
    private void startWithH5(boolean open) {
        server.settings.set("isOpenSocialH5", open);
        // Read after the switch is set, so the wait passes only once the fetched settings carry
        // this change.
        final long time = server.settings.updateTime();
        // The fetch runs asynchronously, hence the wait that follows.
        SysSettingsManager.getInstance().getConfig();
        TestBackend.await(() -> {
            SysSettingsWrapper settings = SysSettingsManager.getInstance().loadSettings();
            return settings != null && settings.getSettingsUpdateTime() == time;
        });
        // Web is passed first and native second; which one SocialManager keeps depends on the
        // loaded settings, so this must run after the wait.
        IxriZaSocial.setSocialInterfaces(SocialWebInterface.getInstance(), SocialNativeInterface.getInstance());
    }

    private Intent next(Class<?> screen) {
        // Each call pops one intent, so each SocialManager call below is paired with one next or
        // assertFeedbackFlow call. If nothing was started it returns null and the test fails on
        // getComponent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void withH5OffEveryCallOpensItsNativeScreen() {
        startWithH5(false);
        SocialManager social = SocialManager.getInstance();
        assertSame(SocialNativeInterface.getInstance(), social.getSocialInterface());

        social.showSocial(game);
        // Each default passed to getBooleanExtra is the opposite of the expected value, so a
        // missing extra fails the assert.
        assertEquals(false, next(SocialActivity.class).getBooleanExtra("ShowFaq", true));
        social.showFAQs(game);
        assertEquals(true, next(SocialActivity.class).getBooleanExtra("ShowFaq", false));
        // A support page of faqs and feedback from settings both land on the same screen with the
        // FAQ tab.
        social.showSupportPage(game, "faqs");
        assertEquals(true, next(SocialActivity.class).getBooleanExtra("ShowFaq", false));
        social.feedback(game, "settings", false);
        assertEquals(true, next(SocialActivity.class).getBooleanExtra("ShowFaq", false));
        social.showSocialPage(game, "allBoards");
        next(AllBoardsActivity.class);
        social.showSocialPage(game, "message", "game");
        // Opening messages through showSocialPage sets ShowBuoy false, while showMessage passes
        // its own flag on.
        assertEquals(false, next(MessageActivity.class).getBooleanExtra("ShowBuoy", true));
        social.showMessage(game, true);
        assertEquals(true, next(MessageActivity.class).getBooleanExtra("ShowBuoy", false));

        social.showPostDetails(game, 12L, true, "direct");
        Intent post = next(PostDetailActivity.class);
        // 12L must stay a long extra; reading it with getIntExtra would give the default.
        assertEquals(12L, post.getLongExtra("PostId", 0));
        assertEquals(true, post.getBooleanExtra("ShowKeyBoard", false));
        assertEquals("direct", post.getStringExtra("PostSource"));
        social.showBoardPost(game, "Game news", 5L, "direct");
        Intent board = next(BoardPostActivity.class);
        assertEquals(5L, board.getLongExtra("BoardId", 0));
        assertEquals("Game news", board.getStringExtra("BoardName"));

        social.showFAQSectionWithCode(game, "S1", "game");
        assertEquals("S1", next(FaqSectionActivity.class).getStringExtra("SectionCode"));
        social.showSingleFAQWithCode(game, "Q9", "game");
        assertEquals("Q9", next(FaqQuestionActivity.class).getStringExtra("QuestionCode"));
        social.showSupportPage(game, "faqQuestion", "Q7");
        assertEquals("Q7", next(FaqQuestionActivity.class).getStringExtra("QuestionCode"));
        social.showMyIssues(game, "game");
        // The entry string is passed on unchanged as the Entry extra.
        assertEquals("game", next(MyIssuesActivity.class).getStringExtra("Entry"));
        social.showSupportPage(game, "pendingQuestions");
        next(PendingQuestionsActivity.class);
        social.showCsSession(game, 31);
        assertEquals(31, next(CsSessionActivity.class).getIntExtra("SupportId", 0));
        social.showPendingSession(game, 32, "fromIssue");
        Intent pending = next(PendingSessionActivity.class);
        assertEquals(32, pending.getIntExtra("SupportId", 0));
        assertEquals("fromIssue", pending.getStringExtra("Entry"));

        // All three feedback calls must start the same flow.
        social.showFeedbackFlow(game, CsEntry.PURCHASE);
        assertFeedbackFlow();
        social.feedback(game, CsEntry.PURCHASE);
        assertFeedbackFlow();
        social.feedback(game, CsEntry.PURCHASE, true);
        assertFeedbackFlow();
    }

    /**
     * The flow starts on the contact choice, the categories or the write screen, as the aid and
     * category settings decide; each step carries the support strategy.
     */
    private void assertFeedbackFlow() {
        // The first screen varies with the aid and category settings, so any of the three is
        // accepted.
        Intent flow = shadowOf(game).getNextStartedActivity();
        assertTrue(flow.getComponent().getClassName(), Arrays.asList(ContactActivity.class.getName(),
                CsCategoryActivity.class.getName(), WritePostActivity.class.getName()).contains(flow.getComponent().getClassName()));
        // Only the type of the strategy is checked.
        assertTrue(flow.getParcelableExtra("Strategy") instanceof CsPostStrategy);
    }

    @Test
    public void withH5OnTheWebModuleStaysChosen() {
        startWithH5(true);
        assertSame(SocialWebInterface.getInstance(), SocialManager.getInstance().getSocialInterface());
    }

    @Test
    public void supportTabShowsItsEntriesAndTheServersFaqSections() {
        // With Portuguese set, the screen asks for the pt FAQs seeded below.
        IxriZaGame.LANGUAGE = IxriZaLanguage.PORTUGAL;
        JsonObject section = new JsonObject();
        section.addProperty("sectionId", "701");
        section.addProperty("sectionCode", "conta");
        section.addProperty("title", "Conta");
        section.addProperty("flag", "");
        // The section and its question are stored under FAQ and pt; the question points at the
        // section through sectionId 701.
        server.faq.putSection(FaqEndpoints.FAQ, "pt", section);
        JsonObject question = new JsonObject();
        question.addProperty("questionId", "7011");
        question.addProperty("sectionId", "701");
        question.addProperty("questionCode", "conta_senha");
        question.addProperty("title", "Senha");
        question.addProperty("content", "<p>Ajustes</p>");
        question.addProperty("isShowFlag", false);
        question.addProperty("flag", "");
        question.addProperty("flagStartTime", 0);
        question.addProperty("flagEndTime", 0);
        server.faq.putQuestion(FaqEndpoints.FAQ, "pt", question);
        startWithH5(false);

        SocialManager.getInstance().showFAQs(game);
        // Built from the intent showFAQs started, so its ShowFaq extra decides the opening tab.
        SocialActivity screen = Robolectric.buildActivity(SocialActivity.class, next(SocialActivity.class)).setup().get();

        // Page 1 is the support tab.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        // the support tab's own list (the discuss tab holds another recycler_view)
        TestBackend.await(() -> {
            View faq = screen.findViewById(R.id.faq_container);
            return faq != null && ((RecyclerView) faq.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0;
        });
        RecyclerView sections = (RecyclerView) screen.findViewById(R.id.faq_container).findViewById(R.id.recycler_view);
        // The unchecked cast assumes the support list's adapter holds FaqSectionInfo items.
        assertEquals("Conta", ((FaqListAdapter<FaqSectionInfo>) sections.getAdapter()).getData(0).getTitle());
        TextView myIssues = (TextView) screen.findViewById(R.id.tip_title_tv);
        // The tip text must be the link to the player's own issues.
        assertEquals(screen.getString(R.string.sdk_feedback_from_support_home_linkbutton), myIssues.getText().toString());
    }

    @Test
    public void messagesScreenAsksForTheList() {
        // Counted first, so only a request sent after this point passes the wait.
        int asked = server.requestsTo("/social/message/getMsgList").size();
        startWithH5(false);
        SocialManager.getInstance().showMessage(game, false);
        // setup runs the lifecycle to resume; the list request must be sent during it.
        Robolectric.buildActivity(MessageActivity.class, next(MessageActivity.class)).setup();
        TestBackend.await(() -> server.requestsTo("/social/message/getMsgList").size() > asked);
    }

    @Test
    public void askingTheVeteransWritesAQuestionForThemAndTheFlowClosesOnceItIsSent() {
        // ContactActivity is built straight from an intent, so no settings fetch or module choice
        // is needed.
        Intent intent = new Intent(game, ContactActivity.class);
        intent.putExtra("Entry", CsEntry.LOGIN_FAIL);
        intent.putExtra("Strategy", new CsPostStrategy(CsEntry.LOGIN_FAIL));
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();

        contact.findViewById(R.id.contact_veteran_tv).performClick();
        ShadowActivity.IntentForResult write = shadowOf(contact).getNextStartedActivityForResult();
        assertEquals(WritePostActivity.class.getName(), write.intent.getComponent().getClassName());
        // The write screen is started for a result with request code 12.
        assertEquals(12, write.requestCode);
        WritePostActivity screen = Robolectric.buildActivity(WritePostActivity.class, write.intent).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.write_post_ed);
        // The hint shows the write screen was opened for a question to the veterans.
        assertEquals(screen.getString(R.string.sdk_pending_questions_inputbox), input.getHint().toString());

        // Feeding a success result back must finish the contact screen and pass the same result
        // code to its caller.
        shadowOf(contact).receiveResult(write.intent, WritePostActivity.RESULT_SEND_POST_SUCCESS, null);
        assertTrue(contact.isFinishing());
        assertEquals(WritePostActivity.RESULT_SEND_POST_SUCCESS, shadowOf(contact).getResultCode());
    }
}
