/*
 * Parcelable holder for a source entry string and two long ids, so the three values can travel in
 * an Intent or Bundle. create fills all three in one call. The parcel constructor reads the fields
 * back in exactly the order writeToParcel writes them.
 */
package com.ixriza.sdk.gamco.common.vieworiginal;

import android.os.Parcel;
import android.os.Parcelable;

public class EventParameter implements Parcelable {
    /**
     * 来源entry
     */
    private String entry;

    /**
     * 帖子ID
     */
    private long postId;

    /**
     * 版块ID
     */

    private long boardId;

    public EventParameter() {
    }

    /**
     * Reads must mirror writeToParcel: entry, then postId, then boardId. Reordering either side
     * would misalign the string and the longs.
     */
    protected EventParameter(Parcel in) {
        this.entry = in.readString();
        this.postId = in.readLong();
        this.boardId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.entry);
        dest.writeLong(this.postId);
        dest.writeLong(this.boardId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR field; Android uses it to rebuild
     * single instances and arrays.
     */
    public static final Creator<EventParameter> CREATOR = new Creator<EventParameter>() {
        @Override
        public EventParameter createFromParcel(Parcel in) {
            return new EventParameter(in);
        }

        @Override
        public EventParameter[] newArray(int size) {
            return new EventParameter[size];
        }
    };

    /**
     * Convenience factory. source becomes entry, and ids such as 0 are stored as given without
     * checks.
     */
    public static EventParameter create(String source, long postId, long boardId) {
        EventParameter paramter = new EventParameter();
        paramter.setEntry(source);
        paramter.setPostId(postId);
        paramter.setBoardId(boardId);

        return paramter;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }
}
