/*
 * Robolectric tests that run the community screens of the native social module against the test
 * server that Engine serves. Each test begins with start, and the After method puts isOpenSocialH5
 * back to true and clears SocialManager's kept choice, so later tests begin from that setting.
 * Screens are reached by bridge calls or OpenSDKLink addresses and then driven by finding views by
 * text or id, tapping or touching them and calling engine.settle. Results are checked both on
 * screen and in the requests, posts, follows and messages the test server recorded.
 */
package and.ixriza.dk.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixriza.sdk.R;
import com.ixriza.sdk.SocialManager;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.gamco.common.activity.PlayOnlineActivity;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalPictureActivity;
import com.ixriza.sdk.gamco.social.SocialActivity;
import com.ixriza.sdk.gamco.social.SocialCache;
import com.ixriza.sdk.gamco.social.board.AllBoardsActivity;
import com.ixriza.sdk.gamco.social.board.BoardPostActivity;
import com.ixriza.sdk.gamco.social.message.MessageActivity;
import com.ixriza.sdk.gamco.social.post.PostDetailActivity;
import com.ixriza.stub.driver.Engine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The community jobs of the native social module, from the program's start: the server's settings
 * switch H5 off, the game logs in, then calls ShowSocial or OpenSDKLink; deeper screens are driven
 * through the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommunityJobsTest {

    /** The program started with H5 switched off, a user logged in. */
    private static Engine start() throws Exception {
        // Set before Engine.start, so the program that starts reads H5 as off.
        Engine.backend(TestBackend.APP_KEY).settings.set("isOpenSocialH5", false);
        // Clears a choice an earlier test left, so this login chooses with H5 off.
        forgetChoice();
        Engine engine = Engine.start(true);
        // After this call UserProvider.getUserId gives the logged-in user, whom the tests compare
        // against the server's records.
        engine.call("{\"method_name\":\"Login\"}");
        return engine;
    }

    /** SocialManager keeps its first choice for the whole process: each login chooses afresh. */
    private static void forgetChoice() throws Exception {
        // Reads the private field by its name; renaming mSocialInterface makes getDeclaredField
        // throw NoSuchFieldException and every test fail in start.
        Field choice = SocialManager.class.getDeclaredField("mSocialInterface");
        choice.setAccessible(true);
        choice.set(SocialManager.getInstance(), null);
    }

    @After
    public void h5AsBefore() throws Exception {
        // Puts the setting back to true and clears the choice again, so tests run afterwards do
        // not inherit the native module.
        Engine.backend(TestBackend.APP_KEY).settings.set("isOpenSocialH5", true);
        forgetChoice();
    }

    private static void openLink(Engine engine, String path) throws Exception {
        // The link is the test server's base address, then /socialweb/ and the path; "board/1"
        // opens board 1.
        engine.call("{\"method_name\":\"OpenSDKLink\",\"url\":\"" + engine.server.url() + "/socialweb/" + path + "\"}");
    }

    private static int sent(Engine engine, String path) {
        // The server keeps requests from earlier steps, so tests read this count before and after
        // an action and compare the two.
        return engine.server.requestsTo("/social/" + path).size();
    }

    private static String lastSent(Engine engine, String path) {
        List<String> all = engine.server.requestsTo("/social/" + path);
        // The most recent request body; with none recorded the index is -1 and get throws, failing
        // the test.
        return all.get(all.size() - 1);
    }

    /** The shown view whose text is text, or null. */
    private static View text(View root, String text) {
        // A match needs the whole text, equal exactly, and a shown view, so copies hidden by an
        // invisible ancestor are passed over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        // Depth first in child order, returning the first match; the instanceof test in the
        // condition ends the loop at once for a leaf view.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View text(Activity screen, String text) {
        return text(screen.getWindow().getDecorView(), text);
    }

    /** Every view with the id under root. */
    private static List<View> all(View root, int id, List<View> found) {
        // Collected in tree order, so index 0 is the first action of the post in layout order: the
        // tests take 0 as like and 2 as share.
        if (root.getId() == id) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all(((ViewGroup) root).getChildAt(i), id, found);
        }
        return found;
    }

    /** A tap on the list row that shows the view. */
    private static void tapRow(Engine engine, View inRow) throws Exception {
        // Climbs until the parent is the RecyclerView, so the click goes to the row itself; a view
        // outside any list runs out of View parents and the cast throws.
        while (!(inRow.getParent() instanceof RecyclerView)) {
            inRow = (View) inRow.getParent();
        }
        // Each helper ends with engine.settle, so checks run only after it returns.
        inRow.performClick();
        engine.settle();
    }

    private static void tap(Engine engine, View view) throws Exception {
        view.performClick();
        engine.settle();
    }

    /** A finger down and up on the view. */
    private static void touch(Engine engine, View view) throws Exception {
        // A down and an up at the same point 50 ms apart, sent as touch events rather than a
        // click, for views that react to touches.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        engine.settle();
    }

    /** A tap on what shows the view and takes taps. */
    private static void press(Engine engine, View view) throws Exception {
        // Climbs to the nearest clickable ancestor, so a text inside a clickable row taps the row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(engine, view);
    }

    /** A tap on the row of the latest dialog that reads text. */
    private static void choose(Engine engine, String text) throws Exception {
        // Searches only the newest dialog, so chained calls work: after Delete, Confirm is looked
        // up in the dialog Delete opened.
        press(engine, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    @Test
    public void showSocialOpensTheHomeWithItsGuideAndABoardIsFollowedAndUnfollowed() throws Exception {
        Engine engine = start();
        // Marks the guide unseen so the home shows it; showing it must set the flag again.
        SocialCache.getInstance().saveHasShowGuide(false);
        // Baseline count; opening the home must add exactly one getIndex request.
        int index = sent(engine, "main/getIndex");

        engine.call("{\"method_name\":\"ShowSocial\"}");
        Activity home = engine.front();
        assertTrue(home instanceof SocialActivity);
        assertEquals(index + 1, sent(engine, "main/getIndex"));
        assertNotNull(text(home, "Welcome to the community! Read the rules before posting."));
        assertNotNull(home.findViewById(R.id.guide_info_tv));
        assertTrue(SocialCache.getInstance().getHasShowGuide());
        // two steps, a tap each; then the discuss tab again
        touch(engine, (View) home.findViewById(R.id.guide_info_tv).getParent().getParent());
        touch(engine, (View) home.findViewById(R.id.guide_info_tv).getParent().getParent());
        assertEquals(null, home.findViewById(R.id.guide_info_tv));
        assertEquals(0, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());

        // a board link: the board with its posts; following it puts it on the home list
        openLink(engine, "board/1");
        Activity board = engine.front();
        assertTrue(board instanceof BoardPostActivity);
        // The board screen must ask for the posts of board 1.
        assertTrue(lastSent(engine, "post/getListByBoard").contains("\"boardId\":1"));
        assertNotNull(text(board, "Which castle layout do you use at level 10?"));
        // On the board screen send_btn follows the board: a request with boardId 1, a success
        // toast and a follow the server records.
        tap(engine, board.findViewById(R.id.send_btn));
        assertTrue(lastSent(engine, "board/follow").contains("\"boardId\":1"));
        assertEquals(board.getString(R.string.sdk_board_followed_successfully_message), ShadowToast.getTextOfLatestToast());
        assertTrue(engine.server.social.follows(UserProvider.getUserId(), 1));
        // Closing the board and settling brings the home back in front for the next tap.
        board.finish();
        engine.settle();

        tapRow(engine, text(home, "View all boards"));
        Activity boards = engine.front();
        assertTrue(boards instanceof AllBoardsActivity);
        assertNotNull(text(boards, "Announcements"));
        // The Game news row opens board 1 again, now followed, so its button reads unfollow and a
        // tap sends cancelFollow for board 1.
        tapRow(engine, text(boards, "Game news"));
        assertEquals(board.getString(R.string.sdk_board_unfollow_button),
                ((TextView) engine.front().findViewById(R.id.send_btn).findViewById(R.id.content_tv)).getText().toString());
        tap(engine, engine.front().findViewById(R.id.send_btn));
        assertTrue(lastSent(engine, "board/cancelFollow").contains("\"boardId\":1"));
        assertFalse(engine.server.social.follows(UserProvider.getUserId(), 1));
    }

    @Test
    public void aPostShowsItsCommentsAndTakesLikesRepliesAndAVote() throws Exception {
        Engine engine = start();
        // A post on board 1 by another player, and a comment on it by a third, so the @reply case
        // has someone else to answer.
        long postId = engine.server.social.addPost(1, "player-9", "Sami", "Best hero for defence?");
        long commentId = engine.server.social.addComment(postId, "player-10", "Hala", "Walls, always.");
        openLink(engine, "post/" + postId);
        Activity detail = engine.front();
        assertTrue(detail instanceof PostDetailActivity);
        assertTrue(lastSent(engine, "post/getCommentList").contains("\"postId\":" + postId));

        // like and unlike: the first action of the post
        View like = (View) all(detail.getWindow().getDecorView(), R.id.action_iv, new ArrayList<View>()).get(0).getParent();
        tap(engine, like);
        assertEquals(1, engine.server.social.post(postId, UserProvider.getUserId()).get("likeCount").getAsInt());
        assertEquals("1", ((TextView) like.findViewById(R.id.action_count_tv)).getText().toString());
        tap(engine, like);
        assertEquals(0, engine.server.social.post(postId, UserProvider.getUserId()).get("likeCount").getAsInt());
        assertTrue(lastSent(engine, "post/cancelLike").contains("\"postId\":" + postId));

        // a reply; an @reply to another player's comment; one's own comment takes no @reply
        TextView input = (TextView) detail.findViewById(R.id.replycontent);
        input.setText("Try the archer.");
        tap(engine, detail.findViewById(R.id.sendreply));
        assertNotNull(text(detail, "Try the archer."));
        // A reply typed with no comment chosen carries no commentId.
        assertFalse(lastSent(engine, "post/reply").contains("commentId"));
        tapRow(engine, text(detail, "Try the archer."));
        // Tapping one's own comment row gives this toast instead of an @reply.
        assertEquals(detail.getString(R.string.sdk_comment_cannot_at_yourself), ShadowToast.getTextOfLatestToast());
        tapRow(engine, text(detail, "Walls, always."));
        // Tapping another player's comment sets the hint to @ and their name, and the next reply
        // carries that comment's id.
        assertEquals("@Hala", input.getHint().toString());
        input.setText("Walls and towers.");
        tap(engine, detail.findViewById(R.id.sendreply));
        assertTrue(lastSent(engine, "post/reply").contains("\"commentId\":" + commentId));
        // 3 comments: the seeded one and the two replies.
        assertEquals(3, engine.server.social.post(postId, null).get("commentCount").getAsInt());
        assertNotNull(text(detail, "Hala"));

        // a vote post: the vote is counted and shown
        long voteId = engine.server.social.addPost(2, "player-9", "Sami", "Night or day battles?", "Night", "Day");
        openLink(engine, "post/" + voteId);
        press(engine, text(engine.front(), "Day"));
        JsonObject voted = engine.server.social.post(voteId, UserProvider.getUserId());
        assertEquals(1, voted.get("voteCount").getAsInt());
        // Option index 1 is Day; isOption 1 marks it as this user's choice.
        assertEquals(1, voted.getAsJsonArray("optionList").get(1).getAsJsonObject().get("isOption").getAsInt());
    }

    @Test
    public void aPostsMenuEditsCopiesReportsAndDeletesAndItsShareIsReported() throws Exception {
        Engine engine = start();
        String me = UserProvider.getUserId();
        long mine = engine.server.social.addPost(1, me, "Me", "Looking for an alliance.");
        openLink(engine, "post/" + mine);
        Activity detail = engine.front();

        // edit: the write screen holds the text; what is saved is what the server keeps
        tap(engine, detail.findViewById(R.id.more_iv));
        choose(engine, "Edit");
        Activity write = engine.front();
        TextView text = (TextView) write.findViewById(R.id.write_post_ed);
        assertEquals("Looking for an alliance.", text.getText().toString());
        text.setText("Looking for an active alliance.");
        tap(engine, write.findViewById(R.id.custom_send_bt));
        // Saving closes the write screen; the server and the detail screen must then hold the new
        // text.
        assertTrue(write.isDestroyed());
        assertEquals("Looking for an active alliance.", engine.server.social.post(mine, me).get("content").getAsString());
        assertNotNull(text(detail, "Looking for an active alliance."));

        // copy link: the share address, marked as copied
        tap(engine, detail.findViewById(R.id.more_iv));
        choose(engine, "Copy link");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server address, /socialweb/post/ and the id, then the app id and
        // s=copy.
        assertEquals(engine.server.url() + "/socialweb/post/" + mine + "?game=" + TestBackend.APP_ID + "&s=copy",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // share: the platform picker, then the share is reported
        shadowOf(detail.getPackageManager()).installPackage(whatsApp());
        List<View> actions = all(detail.getWindow().getDecorView(), R.id.action_iv, new ArrayList<View>());
        tap(engine, (View) actions.get(2).getParent());
        choose(engine, "WhatsApp");
        assertTrue(lastSent(engine, "post/reportShare").contains("\"shareWay\":\"whatsapp\""));
        // The share is reported as whatsapp and the post's shareCount becomes 1.
        assertEquals(1, engine.server.social.post(mine, me).get("shareCount").getAsInt());

        // delete, confirmed: the post is gone and its screen closes
        tap(engine, detail.findViewById(R.id.more_iv));
        choose(engine, "Delete");
        // Delete then Confirm: the server no longer has the post and its screen closes.
        choose(engine, "Confirm");
        assertEquals(null, engine.server.social.post(mine, me));
        assertTrue(detail.isDestroyed());
        openLink(engine, "post/" + mine);
        // Reopening the deleted post's link shows the not-exist message.
        assertNotNull(text(engine.front(), detail.getString(R.string.sdk_post_not_exsit_tooltip)));

        // another player's post offers a report instead
        long theirs = engine.server.social.addPost(1, "player-11", "Nour", "Selling my account!");
        openLink(engine, "post/" + theirs);
        tap(engine, engine.front().findViewById(R.id.more_iv));
        // Another player's post has no Delete in its menu.
        assertEquals(null, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete"));
        choose(engine, "Report");
        // The second Report is taken from the dialog the first opened; exactly one report, by this
        // user, is recorded.
        choose(engine, "Report");
        assertEquals(Collections.singletonList(me), engine.server.social.reporters(theirs));
    }

    @Test
    public void aPostIsWrittenWithAndWithoutAPictureAndAnEmptyOneIsRefused() throws Exception {
        Engine engine = start();
        openLink(engine, "board/1");
        Activity board = engine.front();
        tap(engine, board.findViewById(R.id.view_edit_post));
        Activity write = engine.front();
        // Baseline: an empty post is refused with a toast and sends no post/add request.
        int added = sent(engine, "post/add");
        tap(engine, write.findViewById(R.id.custom_send_bt));
        assertEquals(write.getString(R.string.sdk_post_content_not_empty_message), ShadowToast.getTextOfLatestToast());
        assertEquals(added, sent(engine, "post/add"));

        ((TextView) write.findViewById(R.id.write_post_ed)).setText("Anyone up for a raid tonight?");
        tap(engine, write.findViewById(R.id.custom_send_bt));
        assertTrue(write.isDestroyed());
        // A text-only post carries no pictures field.
        assertFalse(lastSent(engine, "post/add").contains("pictures"));
        assertNotNull(text(board, "Anyone up for a raid tonight?"));

        // with a picture picked from the gallery: uploaded first, then posted with its name
        tap(engine, board.findViewById(R.id.view_edit_post));
        write = engine.front();
        // The picture button asks for an image; the test writes a 400 by 300 PNG and answers with
        // its file address.
        tap(engine, write.findViewById(R.id.doscreenshot));
        File picture = new File(write.getFilesDir(), "castle.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The answer is given to this intent, which must match the one the screen started in
        // action, category and type.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        engine.settle();
        assertTrue(write.findViewById(R.id.photo_iv).isShown());
        ((TextView) write.findViewById(R.id.write_post_ed)).setText("My castle.");
        int uploads = engine.server.requestsTo("/social/file/upload").size();
        tap(engine, write.findViewById(R.id.custom_send_bt));
        // Sending uploads the picture once, then posts with a pictures list.
        assertEquals(uploads + 1, engine.server.requestsTo("/social/file/upload").size());
        assertTrue(lastSent(engine, "post/add").contains("\"pictures\":["));
        assertNotNull(text(board, "My castle."));
    }

    @Test
    public void aPictureOpensTheViewerAVideoThePlayerAndTheMessagesTheirDialogs() throws Exception {
        Engine engine = start();
        engine.call("{\"method_name\":\"ShowSocial\"}");
        Activity home = engine.front();

        // the pinned post's picture: the original picture, saved on a long press
        tap(engine, home.findViewById(R.id.picture_view));
        Activity viewer = engine.front();
        assertTrue(viewer instanceof OriginalPictureActivity);
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Counts the files already there, or 0 when the folder does not exist yet, so the save
        // must add exactly one.
        int saved = gallery.exists() ? gallery.list().length : 0;
        // A long press opens a dialog whose Save photo writes the file and shows the saved toast.
        viewer.findViewById(R.id.image_iv).performLongClick();
        choose(engine, "Save photo");
        assertEquals(viewer.getString(R.string.sdk_photo_saved_message), ShadowToast.getTextOfLatestToast());
        assertEquals(saved + 1, gallery.list().length);
        viewer.finish();
        engine.settle();

        // a video post: its picture opens the player on the video's address
        long video = 7; // the seed's video post (social.json beside SocialEndpoints)
        openLink(engine, "post/" + video);
        press(engine, engine.front().findViewById(R.id.picture_view));
        Activity player = engine.front();
        assertTrue(player instanceof PlayOnlineActivity);
        // The player's WebView must load the video address the server keeps for that post.
        assertEquals(engine.server.social.post(video, null).get("video").getAsString(),
                shadowOf((WebView) player.findViewById(R.id.video_wb)).getLastLoadedUrl());
        player.finish();
        engine.settle();

        // messages: a gift given up and an event opened are marked read
        int unread = engine.server.social.unread(UserProvider.getUserId());
        tap(engine, home.findViewById(R.id.main_view));
        Activity messages = engine.front();
        assertTrue(messages instanceof MessageActivity);
        assertNotNull(text(messages, "New season starts next week!"));
        tapRow(engine, text(messages, "You won the weekly post contest."));
        // The gift message opens a dialog showing Gold; Give up and then Discard in the next
        // dialog drop the gift.
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gold"));
        choose(engine, "Give up");
        choose(engine, "Discard");
        tapRow(engine, text(messages, "The castle event has started, join now."));
        choose(engine, "Go to event");
        // The gift given up and the event opened are each marked read, so the unread count falls
        // by exactly 2.
        assertEquals(unread - 2, engine.server.social.unread(UserProvider.getUserId()));
    }

    /**
     * Just enough package data for the package manager to list the package, so the share picker
     * offers WhatsApp.
     */
    private static PackageInfo whatsApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.whatsapp";
        return info;
    }
}
