/*
 * Holds one board's data and passes it between Android components as a Parcelable. The integer
 * flags isEventBoard, isFollow, isMod and eventIsLimitTime are exposed as booleans that are true
 * only for the value 1. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them. eventImageUrl is not in the parcel, so it comes back null after a round trip.
 * toChannelBrief copies the identifying fields into a BoardBriefInfo, and isVoteBoard classifies
 * the board by its type string.
 */
package com.ixriza.sdk.gamco.social.board.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.social.base.CommunityMainListItem;
import com.ixriza.sdk.gamco.social.post.bean.PictureSetInfo;
import com.ixriza.sdk.utils.StringUtil;

/**
 * information data of a board
 */
@IgnoreMembers
public class BoardInfo implements CommunityMainListItem, Parcelable {

    /**
     * The type value that makes isVoteBoard return true.
     */
    public static final String BOARD_TYPE_VOTE = "vote";

    private long id;
    private String name;
    private String type;
    private long postCount;
    private String intro;
    private String notice;
    private String userid;
    private String gameRole;
    /**
     * Stored as an int; getIsEventBoard reports true only when it is exactly 1, so 2 or -1 count
     * as false.
     */
    private int isEventBoard;
    /**
     * Event start and end times are plain ints passed through unchanged; nothing here interprets
     * their unit.
     */
    private int eventStartTime;
    private int eventEndTime;
    private String eventTopic;
    /**
     * Neither written to nor read from the parcel, so a copy rebuilt from a Parcel has it null.
     */
    private PictureSetInfo eventImageUrl;
    private String eventIntro;
    /**
     * setIsFollow stores only 1 or 0, but a value read from a parcel is kept as is and counts as
     * followed only if it is 1.
     */
    private int isFollow;
    private String permission;
    private String modNickname;
    private String modAvatar;
    private int isMod;
    /**
     * Defaults to 1, so a newly built object reports a limited-time event until set otherwise.
     */
    private int eventIsLimitTime = 1;

    /**
     * Known values for permission; the field is a free string and the setter does not check it
     * against these.
     */
    public static final String PERMISSION_OPEN = "open";
    public static final String PERMISSION_ONLY_APP = "onlyApp";
    public static final String PERMISSION_READ_ONLY = "readOnly";
    public boolean getIsEventBoard() {
        return isEventBoard == 1;
    }

    public void setIsEventBoard(int isEventBoard) {
        this.isEventBoard = isEventBoard;
    }

    public int getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(int eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public int getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(int eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public String getEventTopic() {
        return eventTopic;
    }

    public void setEventTopic(String eventTopic) {
        this.eventTopic = eventTopic;
    }

    public PictureSetInfo getEventImageUrl() {
        return eventImageUrl;
    }

    public void setEventImageUrl(PictureSetInfo eventImageUrl) {
        this.eventImageUrl = eventImageUrl;
    }

    public String getEventIntro() {
        return eventIntro;
    }

    public void setEventIntro(String eventIntro) {
        this.eventIntro = eventIntro;
    }

    public boolean getIsFollow() {
        return isFollow == 1;
    }

    /**
     * Converts the boolean to 1 or 0, unlike setIsEventBoard and setIsMod, which store whatever
     * int they are given.
     */
    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow ? 1 : 0;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public String getModNickname() {
        return modNickname;
    }

    public void setModNickname(String modNickname) {
        this.modNickname = modNickname;
    }

    public String getModAvatar() {
        return modAvatar;
    }

    public void setModAvatar(String modAvatar) {
        this.modAvatar = modAvatar;
    }

    public boolean getIsMod() {
        return isMod == 1;
    }

    public void setIsMod(int isMod) {
        this.isMod = isMod;
    }

    /**
     * Leaves numbers at 0, strings and eventImageUrl null, and eventIsLimitTime at 1.
     */
    public BoardInfo(){}

    /**
     * Reads in the same order writeToParcel writes: id, name, type, postCount, then the rest, with
     * modAvatar before modNickname in both. Any added or reordered field must change both methods
     * together, or later fields are read from the wrong slots.
     */
    protected BoardInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = in.readString();
        postCount = in.readLong();
        intro = in.readString();
        notice = in.readString();
        userid = in.readString();
        gameRole = in.readString();
        isEventBoard = in.readInt();
        eventStartTime = in.readInt();
        eventEndTime = in.readInt();
        eventTopic = in.readString();
        eventIntro = in.readString();
        isFollow = in.readInt();
        permission = in.readString();
        modAvatar = in.readString();
        modNickname = in.readString();
        isMod = in.readInt();
        eventIsLimitTime = in.readInt();
    }

    public boolean getEventIsLimitTime() {
        return eventIsLimitTime == 1;
    }

    public void setEventIsLimitTime(int eventIsLimitTime) {
        this.eventIsLimitTime = eventIsLimitTime;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor and allocate
     * typed arrays.
     */
    public static final Creator<BoardInfo> CREATOR = new Creator<BoardInfo>() {
        @Override
        public BoardInfo createFromParcel(Parcel in) {
            return new BoardInfo(in);
        }

        @Override
        public BoardInfo[] newArray(int size) {
            return new BoardInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGameRole() {
        return gameRole;
    }

    public void setGameRole(String gameRole) {
        this.gameRole = gameRole;
    }

    public long getPostCount() {
        return postCount;
    }

    public void setPostCount(long postCount) {
        this.postCount = postCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns null for null input. Otherwise copies id, name, type and postCount and resets the
     * new-post count, e.g. a board with 12 posts gives a brief with postCount 12 and newPostCount
     * 0.
     */
    public static BoardBriefInfo toChannelBrief(BoardInfo boardInfo) {
        BoardBriefInfo boardBriefInfo = null;
        if (boardInfo != null) {
            boardBriefInfo = new BoardBriefInfo();
            boardBriefInfo.setId(boardInfo.getId());
            boardBriefInfo.setName(boardInfo.getName());
            boardBriefInfo.setType(boardInfo.getType());
            boardBriefInfo.setNewPostCount(0L);
            boardBriefInfo.setPostCount(boardInfo.getPostCount());
        }
        return boardBriefInfo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeLong(postCount);
        dest.writeString(intro);
        dest.writeString(notice);
        dest.writeString(userid);
        dest.writeString(gameRole);
        dest.writeInt(isEventBoard);
        dest.writeInt(eventStartTime);
        dest.writeInt(eventEndTime);
        dest.writeString(eventTopic);
        dest.writeString(eventIntro);
        dest.writeInt(isFollow);
        dest.writeString(permission);
        dest.writeString(modAvatar);
        dest.writeString(modNickname);
        dest.writeInt(isMod);
        dest.writeInt(eventIsLimitTime);
    }

    public boolean isVoteBoard() {
        // Compares type with BOARD_TYPE_VOTE through StringUtil.equals.
        return StringUtil.equals(type, BOARD_TYPE_VOTE);
    }

}
