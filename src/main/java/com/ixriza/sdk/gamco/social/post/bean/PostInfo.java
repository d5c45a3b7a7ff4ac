/*
 * Holds one post and can be written to and rebuilt from an Android Parcel. The server's int flags
 * are read through getters that treat only 1 as true, and the flag setters store 1 or 0, so
 * callers see booleans. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order. refresh copies every field, including the ones the parcel leaves out.
 * pasteContent is transient and never parceled, so it exists only on the instance that set it.
 */
package com.ixriza.sdk.gamco.social.post.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.social.base.CommunityMainListItem;
import com.ixriza.sdk.utils.StringUtil;

import java.util.List;

/**
 * information data of a post. Flags come as ints like BoardInfo's: only 1 reads as true.
 */
@IgnoreMembers
public class PostInfo implements CommunityMainListItem, Parcelable {

    /**
     * Values of actionTypes: the more-menu offers only the actions listed there.
     */
    public static final String ACTION_TYPE_DELETE = "delete";
    public static final String ACTION_TYPE_EDIT = "edit";
    public static final String ACTION_TYPE_REPORT = "report";

    private long id;
    private long boardId;
    private String content;
    private String video;
    private List<PictureSetInfo> pictures;
    private String nickname;
    private String avatar;
    private String identity;
    /**
     * In seconds.
     */
    private long createTime;
    private int likeCount;
    /**
     * 1 means the current user liked the post; any other value, such as 0 or 2, reads as false in
     * getIsLike.
     */
    private int isLike;
    private int commentCount;
    private int shareCount;
    private String shareUrl;
    private List<String> actionTypes;
    private int isSticky;
    /**
     * 1 marks a vote post. Its options sit in optionList, which a copy rebuilt from a Parcel does
     * not have, so getVoteOptionsCount reports 0 on such a copy.
     */
    private int isVotePost;
    private int isVote;
    private int voteCount;
    private List<PostOptionInfo> optionList;
    /**
     * Local only: the text shown, kept for "copy text".
     */
    private transient String pasteContent;

    /**
     * Leaves every field at its default: ids and counts 0, strings and lists null, and all flags
     * 0, which reads as false.
     */
    public PostInfo() {
    }

    /**
     * Reads in the order writeToParcel writes. pictures and optionList are not parceled, so a copy
     * built here has them null.
     */
    protected PostInfo(Parcel in) {
        // Each read must match the type and position of the matching write in writeToParcel;
        // reading a long where an int was written shifts every later field.
        id = in.readLong();
        boardId = in.readLong();
        content = in.readString();
        video = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        identity = in.readString();
        createTime = in.readLong();
        likeCount = in.readInt();
        isLike = in.readInt();
        commentCount = in.readInt();
        shareCount = in.readInt();
        shareUrl = in.readString();
        // A list written as null comes back as null, and an empty list comes back as an empty
        // list.
        actionTypes = in.createStringArrayList();
        isSticky = in.readInt();
        isVotePost = in.readInt();
        isVote = in.readInt();
        voteCount = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild PostInfo objects from a Parcel.
     */
    public static final Creator<PostInfo> CREATOR = new Creator<PostInfo>() {
        @Override
        public PostInfo createFromParcel(Parcel in) {
            return new PostInfo(in);
        }

        @Override
        public PostInfo[] newArray(int size) {
            // Returns an array of the requested size holding only nulls.
            return new PostInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 18 values in the exact order the Parcel constructor reads them; a field added
        // here must be added there at the same position.
        dest.writeLong(id);
        dest.writeLong(boardId);
        dest.writeString(content);
        dest.writeString(video);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(identity);
        dest.writeLong(createTime);
        dest.writeInt(likeCount);
        dest.writeInt(isLike);
        dest.writeInt(commentCount);
        dest.writeInt(shareCount);
        dest.writeString(shareUrl);
        dest.writeStringList(actionTypes);
        dest.writeInt(isSticky);
        dest.writeInt(isVotePost);
        dest.writeInt(isVote);
        dest.writeInt(voteCount);
    }

    /**
     * Copies every field of the given post into this one (a newer answer for the same post).
     */
    public void refresh(PostInfo post) {
        // A null argument leaves this post unchanged.
        if (post == null) {
            return;
        }
        // id is overwritten too, so this instance becomes whatever post is passed in. Lists are
        // assigned, not copied, so both objects then share the same pictures, actionTypes and
        // optionList.
        id = post.id;
        boardId = post.boardId;
        content = post.content;
        video = post.video;
        pictures = post.pictures;
        nickname = post.nickname;
        avatar = post.avatar;
        identity = post.identity;
        createTime = post.createTime;
        likeCount = post.likeCount;
        isLike = post.isLike;
        commentCount = post.commentCount;
        shareCount = post.shareCount;
        shareUrl = post.shareUrl;
        actionTypes = post.actionTypes;
        isSticky = post.isSticky;
        isVotePost = post.isVotePost;
        isVote = post.isVote;
        voteCount = post.voteCount;
        optionList = post.optionList;
        // pasteContent is copied as well, so a null on the other post clears this post's copy
        // text.
        pasteContent = post.pasteContent;
    }

    public long getId() {
        return id;
    }

    public long getBoardId() {
        return boardId;
    }

    public String getContent() {
        return content;
    }

    public String getVideo() {
        return video;
    }

    public boolean hasVideo() {
        // True when StringUtil.isEmpty judges video to be non-empty.
        return !StringUtil.isEmpty(video);
    }

    public List<PictureSetInfo> getPictures() {
        return pictures;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIdentity() {
        return identity;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean getIsLike() {
        return isLike == 1;
    }

    public void setIsLike(boolean isLike) {
        // Stores true as 1 and false as 0, and 1 is the only value getIsLike reads as true.
        this.isLike = isLike ? 1 : 0;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<String> getActionTypes() {
        return actionTypes;
    }

    public boolean getIsSticky() {
        return isSticky == 1;
    }

    public boolean getIsVotePost() {
        return isVotePost == 1;
    }

    public boolean getIsVote() {
        return isVote == 1;
    }

    public void setIsVote(boolean isVote) {
        this.isVote = isVote ? 1 : 0;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getVoteOptionsCount() {
        // A null optionList counts as 0 options.
        return optionList == null ? 0 : optionList.size();
    }

    public List<PostOptionInfo> getOptionList() {
        return optionList;
    }

    public String getPasteContent() {
        return pasteContent;
    }

    public void setPasteContent(String pasteContent) {
        this.pasteContent = pasteContent;
    }
}
