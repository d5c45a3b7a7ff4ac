/*
 * Holds the category and issue type shared by the support post strategies. They are written to a
 * Parcel in a fixed order, category then issue type, which subclasses extend by appending their
 * own fields. The minimum content length reported to WritePostStrategy is fixed at 15, and the
 * issue type stays TYPE_CS_POST until setIssueType changes it.
 */
package com.ixriza.sdk.gamco.support.post.strategy;

import android.os.Parcel;

import com.ixriza.sdk.gamco.common.post.WritePostStrategy;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;

public abstract class SupportPostStrategy extends WritePostStrategy {

    protected String mCategory;
    protected int mIssueType = IssuesInfo.TYPE_CS_POST;
    private static int MIN_CONTENT_LENGTH = 15;

    public SupportPostStrategy() {

    }

    protected SupportPostStrategy(Parcel in) {
        mCategory = in.readString();
        mIssueType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCategory);
        dest.writeInt(mIssueType);
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setIssueType(int issueType) {
        mIssueType = issueType;
    }


    @Override
    protected int getMinContentLength() {
        return MIN_CONTENT_LENGTH;
    }
}
