/*
 * Runs the native support screens as the game opens them, with the server's isOpenSocialH5 setting
 * off and SocialManager's cached choice cleared before each start. Every test starts through
 * startAndLogIn, which logs in and reports the player online. It then clicks through the screens
 * with click, which settles the engine after each tap, and asserts what the backend's support, faq
 * and request records hold. push plays a tapped support notification into the game activity.
 * tearDown turns the H5 setting back on and clears the choice again, so code that runs later sees
 * H5 on.
 */
package and.ixriza.dk.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixriza.sdk.R;
import com.ixriza.sdk.SocialManager;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.gamco.common.post.WritePostActivity;
import com.ixriza.sdk.gamco.social.SocialActivity;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.base.faq.detail.FaqQuestionActivity;
import com.ixriza.sdk.gamco.support.base.faq.view.FaqListAdapter;
import com.ixriza.sdk.gamco.support.faq.FaqSearchActivity;
import com.ixriza.sdk.gamco.support.faq.FaqSectionActivity;
import com.ixriza.sdk.gamco.support.myissues.MyIssuesActivity;
import com.ixriza.sdk.gamco.support.myissues.MyIssuesAdapter;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;
import com.ixriza.sdk.gamco.support.myissues.session.CsSessionActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.about.ContactActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.bean.PendingQuestionInfo;
import com.ixriza.sdk.gamco.support.pendingquestions.closed.ClosedQuestionsActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.choose.HotIssuesChooseActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.question.PendingQuestionsActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.session.PendingSessionActivity;
import com.ixriza.sdk.gamco.support.post.CsCategoryActivity;
import com.ixriza.sdk.gamco.support.post.CsCategoryInfo;
import com.ixriza.sdk.push.bean.PushInfo;
import com.ixriza.sdk.push.notification.NotificationFactory;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.backend.PushEndpoints;
import com.ixriza.stub.driver.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The support jobs as the game starts them, with the H5 module switched off in the server's
 * settings before the start: the native support screens, their requests and what the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class SupportJobsTest {

    private Engine engine;
    private BackendServer server;

    @Before
    public void startAndLogIn() throws Exception {
        server = Engine.backend(TestBackend.APP_KEY);
        // The setting has to change before forgetChoice and Engine.start, because the SDK picks
        // between the H5 and native screens when it makes its choice at login.
        server.settings.set("isOpenSocialH5", false);
        forgetChoice();
        engine = Engine.start(true);
        engine.call("{\"method_name\":\"SetLanguage\",\"language\":\"1\"}");
        engine.call("{\"method_name\":\"Login\"}");
        // Being reported online is what lets pushed support screens open, as push repeats this
        // call after each notification.
        engine.call("{\"method_name\":\"ReportOnline\",\"userId\":\"1001\",\"serverId\":\"7\",\"version\":\"1.0\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.settings.set("isOpenSocialH5", true);
        forgetChoice();
    }

    /** SocialManager keeps its first choice for the whole process: each test chooses afresh at login. */
    private static void forgetChoice() throws Exception {
        // The field is looked up by name, so renaming it in SocialManager makes this throw
        // NoSuchFieldException.
        Field choice = SocialManager.class.getDeclaredField("mSocialInterface");
        choice.setAccessible(true);
        choice.set(SocialManager.getInstance(), null);
    }

    private <T extends Activity> T front(Class<T> screen) {
        Activity front = engine.front();
        // The class must match exactly, so a subclass of the expected screen fails the test.
        assertEquals(screen, front.getClass());
        return (T) front;
    }

    private void click(View view) throws Exception {
        // performClick returns false when the view has no click listener, so a tap that does
        // nothing fails here instead of later.
        assertTrue(view.performClick());
        engine.settle();
    }

    private static View row(View list, int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so a row off screen
        // gives null and this throws NullPointerException.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T> FaqListAdapter<T> faqList(View list) {
        return (FaqListAdapter<T>) ((RecyclerView) list).getAdapter();
    }

    @Test
    public void faqPagesOpenFromTheGameAndFindQuestions() throws Exception {
        engine.call("{\"method_name\":\"ShowFAQ\"}");
        SocialActivity social = front(SocialActivity.class);
        View sections = social.findViewById(R.id.faq_container).findViewById(R.id.recycler_view);
        assertEquals("Account", SupportJobsTest.<FaqSectionInfo>faqList(sections).getData(0).getTitle());

        click(social.findViewById(R.id.search_tv));
        FaqSearchActivity search = front(FaqSearchActivity.class);
        EditText words = (EditText) search.findViewById(R.id.search_ed);
        words.setText("purchase");
        // The search runs on the keyboard's Done action, not on each text change.
        words.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("My purchase did not arrive", SupportJobsTest.<FaqQuestionInfo>faqList(search.findViewById(R.id.recycler_view)).getData(0).getTitle());

        engine.call("{\"method_name\":\"ShowFAQSection\",\"sectionId\":\"payment\"}");
        FaqSectionActivity section = front(FaqSectionActivity.class);
        assertEquals("My purchase did not arrive", SupportJobsTest.<FaqQuestionInfo>faqList(section.findViewById(R.id.recycler_view)).getData(0).getTitle());

        // The server counts visits per language and question id, and account_bind is question 102,
        // as the faqId check in the feedback test also shows.
        int visits = server.faq.visits("en", "102");
        engine.call("{\"method_name\":\"ShowSingleFAQ\",\"questionId\":\"account_bind\"}");
        WebView answer = (WebView) front(FaqQuestionActivity.class).findViewById(R.id.web_view);
        assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.contains("tap <b>Bind email</b>"));
        assertEquals(visits + 1, server.faq.visits("en", "102"));

        engine.call("{\"method_name\":\"ShowSingleFAQ\",\"questionId\":\"no_such_question\"}");
        FaqQuestionActivity missing = front(FaqQuestionActivity.class);
        // An unknown question id still opens the question screen, showing the "cannot be found"
        // text instead of an answer.
        assertTrue(shows(missing.getWindow().getDecorView(), missing.getString(R.string.sdk_faq_cannot_be_found_tooltip)));
    }

    @Test
    public void feedbackIsWrittenWithAPictureAndSentToTheGmOrFromAnFaqToTheVeterans() throws Exception {
        engine.call("{\"method_name\":\"Feedback\",\"source\":\"Purchase\",\"direct\":true}");
        click(front(ContactActivity.class).findViewById(R.id.contact_gm_tv));
        // Row 3 of the category list is the recharge category that the submitted issue must carry.
        click(row(front(CsCategoryActivity.class).findViewById(R.id.recycler_view), 3));
        WritePostActivity write = front(WritePostActivity.class);
        assertTrue(write.findViewById(R.id.write_post_ed).getHeight() > 0);
        int sent = server.requestsTo("/support/support/submit").size();
        click(write.findViewById(R.id.custom_send_bt));
        assertEquals(write.getString(R.string.sdk_post_content_not_empty_message), ShadowToast.getTextOfLatestToast());
        // Sending with empty content only shows the toast, and no submit request reaches the
        // server.
        assertEquals(sent, server.requestsTo("/support/support/submit").size());

        ((EditText) write.findViewById(R.id.write_post_ed)).setText("The gold I bought is missing");
        choosePicture(write);
        click(write.findViewById(R.id.custom_send_bt));
        JsonObject issue = server.support.latest();
        assertEquals("The gold I bought is missing", issue.get("content").getAsString());
        assertEquals("Purchase", issue.get("entry").getAsString());
        assertEquals(CsCategoryInfo.RECHARGE, issue.get("category").getAsString());
        // Feedback sent to the GM is stored with issueType 10, and feedback sent to the veterans
        // with 20.
        assertEquals(10, issue.get("issueType").getAsInt());
        // The submitted picture field is a URL on the server, and fetching it must give bytes,
        // which proves the chosen photo was uploaded.
        assertTrue(fetch(issue.get("picture").getAsString()).length > 0);
        assertEquals(SoardMainActivity.class, engine.front().getClass());

        engine.call("{\"method_name\":\"ShowSingleFAQ\",\"questionId\":\"account_bind\"}");
        FaqQuestionActivity faq = front(FaqQuestionActivity.class);
        WebView page = (WebView) faq.findViewById(R.id.web_view);
        // This plays a link inside the answer page whose fragment asks for the feedback screen,
        // and the contact screen opens from it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/web/myhtml.html#action:gotoFeekback");
        engine.settle();
        click(front(ContactActivity.class).findViewById(R.id.contact_veteran_tv));
        click(row(front(CsCategoryActivity.class).findViewById(R.id.recycler_view), 2));
        write = front(WritePostActivity.class);
        assertEquals("How do I bind my email?", ((TextView) write.findViewById(R.id.faqtitle_tv)).getText().toString());
        ((EditText) write.findViewById(R.id.write_post_ed)).setText("The bind email never arrives");
        click(write.findViewById(R.id.custom_send_bt));
        issue = server.support.latest();
        assertEquals(20, issue.get("issueType").getAsInt());
        assertEquals("SingleFAQ", issue.get("entry").getAsString());
        // Feedback started from an answer carries that question's id and the SingleFAQ entry, and
        // the player returns to the answer page afterwards.
        assertEquals(102, issue.get("faqId").getAsInt());
        assertEquals(FaqQuestionActivity.class, engine.front().getClass());
    }

    @Test
    public void myIssuesOpenTheGmSessionFromARowOrAPushWhereThePlayerRepliesRatesAndDeletes() throws Exception {
        engine.call("{\"method_name\":\"Feedback\",\"source\":\"loginFail\",\"direct\":true}");
        click(front(ContactActivity.class).findViewById(R.id.contact_gm_tv));
        WritePostActivity write = front(WritePostActivity.class);
        ((EditText) write.findViewById(R.id.write_post_ed)).setText("I cannot log in since the update");
        click(write.findViewById(R.id.custom_send_bt));
        int id = server.support.latest().get("id").getAsInt();
        server.support.staffReply(id, "Please try again now", false);

        engine.call("{\"method_name\":\"ShowFAQ\"}");
        click(supportEntry(1));
        MyIssuesActivity issues = front(MyIssuesActivity.class);
        RecyclerView list = (RecyclerView) issues.findViewById(R.id.recycler_view);
        IssuesInfo top = ((MyIssuesAdapter) list.getAdapter()).getData(0);
        assertEquals(id, top.getId());
        // The staff reply is the one message the player has not read yet.
        assertEquals(1, top.getUnreadMsgCount());
        // The list is clicked at adapter position 1, while data index 0 holds this issue.
        click(row(list, 1));
        CsSessionActivity session = front(CsSessionActivity.class);
        ((EditText) session.findViewById(R.id.replycontent)).setText("It still fails");
        click(session.findViewById(R.id.reply_btn));
        // The issue now holds three messages: the player's report, the staff reply and the
        // player's reply.
        assertEquals(3, server.support.issue(id).get("messages").getAsInt());
        session.onBackPressed();
        engine.settle();

        server.support.staffReply(id, "Fixed on our side", true);
        push(PushInfo.ACTION_SUPPORT_POST_DETAIL, id);
        session = front(CsSessionActivity.class);
        click(session.findViewById(R.id.evaluate_tv));
        ViewGroup ratings = (ViewGroup) ((ViewGroup) session.findViewById(R.id.evaluation_selector)).getChildAt(0);
        // The last rating option is chosen, and the server stores it as evaluateResult 10 with the
        // issue in state 70.
        click(ratings.getChildAt(ratings.getChildCount() - 1));
        assertEquals(70, server.support.issue(id).get("state").getAsInt());
        assertEquals(10, server.support.issue(id).get("evaluateResult").getAsInt());
        session.onBackPressed();
        engine.settle();

        engine.call("{\"method_name\":\"ShowFAQ\"}");
        click(supportEntry(1));
        // A long press on the row opens the delete dialog, whose positive button deletes the issue
        // on the server.
        assertTrue(row(front(MyIssuesActivity.class).findViewById(R.id.recycler_view), 1).performLongClick());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        assertTrue(server.support.issue(id).get("deleted").getAsBoolean());
        push(PushInfo.ACTION_SUPPORT_POST_DETAIL, id);
        Dialog gone = ShadowDialog.getLatestDialog();
        // A push for a deleted issue opens no session and shows this dialog instead.
        assertEquals("This issue does not exist.", ((TextView) gone.findViewById(R.id.message_tv)).getText().toString());
        click(gone.findViewById(R.id.positive_btn));
    }

    @Test
    public void aVeteranRepliesToAPendingQuestionWithAHotIssueAndClosesIt() throws Exception {
        // nanoTime makes the asker differ from run to run, so the new question does not collide
        // with earlier ones and is first in the list.
        int id = server.support.ask("player-" + System.nanoTime(), "Where do I find more gems?");
        engine.call("{\"method_name\":\"ShowFAQ\"}");
        click(supportEntry(2));
        RecyclerView list = (RecyclerView) front(PendingQuestionsActivity.class).findViewById(R.id.recycler_view);
        assertEquals(id, questions(list).getData(0).getId());
        click(row(list, 0));
        PendingSessionActivity session = front(PendingSessionActivity.class);
        ((EditText) session.findViewById(R.id.replycontent)).setText("Try the daily quests");
        click(session.findViewById(R.id.reply_btn));
        // A veteran's reply moves the question to state 20 and becomes its last reply.
        assertEquals(20, server.support.issue(id).get("state").getAsInt());
        assertEquals("Try the daily quests", server.support.issue(id).get("lastReplyContent").getAsString());

        click(session.findViewById(R.id.qa_iv));
        click(row(front(HotIssuesChooseActivity.class).findViewById(R.id.recycler_view), 0));
        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.content_et)).setText("This may help");
        click(send.findViewById(R.id.send_tv));
        assertEquals(PendingSessionActivity.class, engine.front().getClass());
        assertEquals("This may help", server.support.issue(id).get("lastReplyContent").getAsString());
        List<String> replies = server.requestsTo("/support/aid/reply");
        // A reply made with a hot issue sends that issue's faq id, 301 for the first row, in the
        // aid/reply request.
        assertTrue(replies.get(replies.size() - 1).contains("\"faqId\":\"301\""));

        click(session.findViewById(R.id.custom_send_bt));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        assertEquals(30, server.support.issue(id).get("state").getAsInt());
        PendingQuestionInfo closed = new PendingQuestionInfo();
        closed.setId(id);
        // PendingQuestionInfo is compared by id here, so an object holding only the id is enough
        // to show the question left the pending list.
        assertFalse(questions(list).getDatas().contains(closed));
        click(front(PendingQuestionsActivity.class).findViewById(R.id.send_btn));
        list = (RecyclerView) front(ClosedQuestionsActivity.class).findViewById(R.id.recycler_view);
        // Closing moves the question to state 30 and to the top of the closed list.
        assertEquals(id, questions(list).getData(0).getId());
    }

    @Test
    public void theAskerOpensTheVeteransAnswerFromAPushAndRatesIt() throws Exception {
        engine.call("{\"method_name\":\"Feedback\",\"source\":\"loginFail\",\"direct\":true}");
        click(front(ContactActivity.class).findViewById(R.id.contact_veteran_tv));
        WritePostActivity write = front(WritePostActivity.class);
        ((EditText) write.findViewById(R.id.write_post_ed)).setText("The game closes when I log in");
        click(write.findViewById(R.id.custom_send_bt));
        int id = server.support.latest().get("id").getAsInt();
        server.support.staffReply(id, "Clear the cache, then log in", true);

        push(PushInfo.ACTION_QUESTION_ISSUE_DETAIL, id);
        PendingSessionActivity session = front(PendingSessionActivity.class);
        click(session.findViewById(R.id.evaluate_tv));
        // The first rating option adds one heart and moves the question to state 70.
        click(((ViewGroup) ((ViewGroup) session.findViewById(R.id.evaluation_selector)).getChildAt(0)).getChildAt(0));
        assertEquals(70, server.support.issue(id).get("state").getAsInt());
        assertEquals(1, server.support.issue(id).get("heartCount").getAsInt());
    }

    private static BaseAdapter<PendingQuestionInfo> questions(RecyclerView list) {
        return (BaseAdapter<PendingQuestionInfo>) list.getAdapter();
    }

    /** An entry of the support tab in front: 0 search, 1 my issues (or feedback), 2 pending questions. */
    private View supportEntry(int index) {
        // The header with the support entries is a sibling of the FAQ container under the same
        // parent.
        View tab = (View) front(SocialActivity.class).findViewById(R.id.faq_container).getParent();
        return ((ViewGroup) tab.findViewById(R.id.header_container)).getChildAt(index);
    }

    /** The player taps a push of the support server: the game comes back and shows it once online. */
    private void push(String action, int id) throws Exception {
        // The message carries the issue id as its data, and a msgid built from the id as its
        // extra.
        PushInfo info = PushInfo.fromU(PushEndpoints.message(action, "{\"id\":" + id + "}", "{\"msgid\":\"s" + id + "\"}"));
        // The push reaches the game as it would from a tapped notification, a new intent holding
        // the PushInfo as JSON.
        engine.game.onNewIntent(new Intent().putExtra(NotificationFactory.KEY_PUSH_INFO, new Gson().toJson(info)));
        engine.call("{\"method_name\":\"ReportOnline\",\"userId\":\"1001\",\"serverId\":\"7\",\"version\":\"1.0\"}");
    }

    /** The user picks a 400x400 photo from the gallery. */
    private void choosePicture(Activity screen) throws Exception {
        click(screen.findViewById(R.id.doscreenshot));
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // receiveResult matches this intent against the one the screen started, so the action,
        // category and type must equal those of the SDK's picker request.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        engine.settle();
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return ByteStreams.toByteArray(in);
        }
    }

    /** Whether a shown text view under the view has the text. */
    private static boolean shows(View view, String text) {
        // isShown is false when the view or any ancestor is hidden, so text in a hidden view does
        // not count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
