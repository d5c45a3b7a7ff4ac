/*
 * Parses canned answers with plain Gson into the post-list and pending-session wrappers and checks
 * what the getters return. The 0/1 integer flags come back as booleans, nested picture sizes and
 * vote options are reachable, and renamed fields map to getters of other names. A post read this
 * way is also written to a Parcel and read back, as it travels between screens.
 */
package com.ixriza.sdk.gamco;

import android.os.Parcel;

import com.google.gson.Gson;
import com.ixriza.sdk.gamco.social.post.bean.PictureSetInfo;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.gamco.social.post.bean.PostListWrapper;
import com.ixriza.sdk.gamco.support.pendingquestions.session.PendingReplyInfo;
import com.ixriza.sdk.gamco.support.pendingquestions.session.PendingSessionWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Answers in the shapes the social and support endpoints send, read the way the screens read them.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialAnswersTest {

    @Test
    public void postListWithPicturesAndVotesIsReadAndAPostSurvivesTheParcel() {
        // isEnd is sent as 1 here but as true in the session answer; both must read as true.
        String answer = "{\"pageIndex\":2,\"snapId\":\"snap-9\",\"isEnd\":1,\"popularPostList\":[],"
                + "\"latestPostList\":[{\"id\":31,\"boardId\":4,\"content\":\"which map?\",\"nickname\":\"rami\","
                + "\"createTime\":1700000000,\"likeCount\":3,\"isLike\":1,\"shareUrl\":\"http://s/p/31\","
                + "\"actionTypes\":[\"delete\",\"report\"],\"isVotePost\":1,\"isVote\":0,\"voteCount\":5,"
                + "\"pictures\":[{\"original\":{\"url\":\"http://i/o.jpg\",\"width\":1200,\"height\":800},"
                + "\"medium\":{\"url\":\"http://i/m.jpg\",\"width\":600,\"height\":400}}],"
                + "\"optionList\":[{\"optionId\":1,\"optionContent\":\"desert\",\"optionVoteCount\":3,\"isOption\":0},"
                + "{\"optionId\":2,\"optionContent\":\"harbour\",\"optionVoteCount\":2,\"isOption\":1}]}]}";

        PostListWrapper page = new Gson().fromJson(answer, PostListWrapper.class);

        assertEquals(2, page.getPageIndex());
        assertEquals("snap-9", page.getSnapId());
        assertTrue(page.isEnd());
        PostInfo post = page.getLatestPostList().get(0);
        PictureSetInfo.Picture medium = post.getPictures().get(0).getMedium();
        assertEquals("http://i/m.jpg", medium.getUrl());
        assertEquals(400, medium.getHeight());
        assertEquals("http://i/o.jpg", post.getPictures().get(0).getOriginal().getUrl());
        // 1 reads as true and 0 as false.
        assertTrue(post.getIsLike());
        assertTrue(post.getIsVotePost());
        assertFalse(post.getIsVote());
        // 2 matches the two entries in optionList, not voteCount, which is 5.
        assertEquals(2, post.getVoteOptionsCount());
        assertTrue(post.getOptionList().get(1).getIsOption());
        // actionTypes holds plain strings; the constants must equal delete and report here, and
        // edit must be absent.
        assertTrue(post.getActionTypes().contains(PostInfo.ACTION_TYPE_DELETE));
        assertFalse(post.getActionTypes().contains(PostInfo.ACTION_TYPE_EDIT));

        // The edit screen gets the post through a parcel.
        Parcel parcel = Parcel.obtain();
        // writeParcelable also writes the class name; readParcelable needs the class loader to
        // find it again.
        parcel.writeParcelable(post, 0);
        // Reading starts where writing stopped unless the position is reset to 0.
        parcel.setDataPosition(0);
        PostInfo copy = parcel.readParcelable(PostInfo.class.getClassLoader());
        // The copy is read before recycling, so releasing the parcel does not affect it.
        parcel.recycle();
        assertEquals(31, copy.getId());
        assertEquals(4, copy.getBoardId());
        assertEquals("which map?", copy.getContent());
        // The action types survive the round trip, not only the plain fields.
        assertTrue(copy.getActionTypes().contains(PostInfo.ACTION_TYPE_REPORT));
    }

    @Test
    public void sessionWithRepliesIsRead() {
        // The first message is a FAQ answer with empty content and a faqId; the second carries two
        // picture URLs and no userId.
        String answer = "{\"pageIndex\":0,\"isEnd\":true,"
                + "\"question\":{\"id\":77,\"userId\":\"u-1\",\"content\":\"lost my gems\",\"state\":10},"
                + "\"msgs\":[{\"content\":\"\",\"faqId\":12,\"faqTitle\":\"Gems\",\"faqType\":1,\"createdTime\":1700000100,"
                + "\"userId\":\"mod-3\",\"userIdentity\":\"veteran\",\"gameRole\":\"Mod\",\"userAvatar\":\"http://a/3.png\"},"
                + "{\"content\":\"see picture\",\"srcPic\":\"http://i/s.jpg\",\"thumbPic\":\"http://i/t.jpg\",\"createdTime\":1700000200}]}";

        PendingSessionWrapper page = new Gson().fromJson(answer, PendingSessionWrapper.class);

        assertEquals(0, page.getPageIndex());
        assertTrue(page.isEnd());
        assertEquals(77, page.getQuestion().getId());
        assertEquals(2, page.getMsgs().size());
        PendingReplyInfo hotIssueAnswer = page.getMsgs().get(0);
        assertEquals(12, hotIssueAnswer.getFaqId());
        assertEquals("Gems", hotIssueAnswer.getFaqTitle());
        // The nickname comes from gameRole, since the answer has no field named nickname.
        assertEquals("Mod", hotIssueAnswer.getNickName());
        assertEquals("veteran", hotIssueAnswer.getUserIdentity());
        PendingReplyInfo pictureReply = page.getMsgs().get(1);
        // thumbPic maps to getThumbImage and srcPic to getOriginalImage.
        assertEquals("http://i/t.jpg", pictureReply.getThumbImage());
        assertEquals("http://i/s.jpg", pictureReply.getOriginalImage());
        // createdTime is read as a long in seconds, as sent.
        assertEquals(1700000200L, pictureReply.getCreatedTime());
        // A reply without a user id is nobody's own, and asking does not throw.
        assertFalse(pictureReply.isMine());
    }
}
