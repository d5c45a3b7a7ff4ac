/*
 * Carries one FAQ question, its section links, a time-bounded flag and an FAQ type, and moves it
 * between Android components as a Parcelable. FaqQuestionInfoDao persists the same fields as table
 * columns and calls the full constructor here with 13 positional arguments. filter() fills
 * searchContent with the plain text of the HTML content. hasStartFlag and hasEndFlag test the flag
 * window against the current time in whole seconds. writeToParcel and the Parcel constructor must
 * keep the same field order, since a Parcel carries no field names.
 */
package com.ixriza.sdk.gamco.support.base.faq.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.ixriza.sdk.component.annotation.IgnoreClassAll;

@IgnoreClassAll
public class FaqQuestionInfo implements Parcelable {

    private String questionId;
    private String title;
    private String content;
    /**
     * Not kept in step with content: it changes only through the setter, the constructors or
     * filter(), so after setContent it stays stale until filter() runs again.
     */
    private String searchContent;
    private String sectionId;
    private String sectionCode;
    private String questionCode;
    private boolean isShowFlag;
    private String flag;
    /**
     * Both flag bounds are compared against seconds since the epoch, not milliseconds. hasEndFlag
     * treats a flagEndTime of 0 as having no end.
     */
    private long flagStartTime;
    private long flagEndTime;
    private long updateTime;
    private int faqType;

    public FaqQuestionInfo() {
    }

    public FaqQuestionInfo(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Argument order matches the column order 0 to 12 that FaqQuestionInfoDao.readEntity passes
     * positionally. Reordering parameters here would silently swap fields read from the database.
     */
    public FaqQuestionInfo(String questionId, String title, String content, String searchContent,
            String sectionId, String sectionCode, String questionCode, boolean isShowFlag,
            String flag, long flagStartTime, long flagEndTime, long updateTime, int faqType) {
        this.questionId = questionId;
        this.title = title;
        this.content = content;
        this.searchContent = searchContent;
        this.sectionId = sectionId;
        this.sectionCode = sectionCode;
        this.questionCode = questionCode;
        this.isShowFlag = isShowFlag;
        this.flag = flag;
        this.flagStartTime = flagStartTime;
        this.flagEndTime = flagEndTime;
        this.updateTime = updateTime;
        this.faqType = faqType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any mismatch shifts every later
     * value, because the Parcel holds only raw values in sequence.
     */
    protected FaqQuestionInfo(Parcel in) {
        questionId = in.readString();
        title = in.readString();
        content = in.readString();
        searchContent = in.readString();
        sectionId = in.readString();
        sectionCode = in.readString();
        questionCode = in.readString();
        // The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        isShowFlag = in.readByte() != 0;
        flag = in.readString();
        flagStartTime = in.readLong();
        flagEndTime = in.readLong();
        updateTime = in.readLong();
        faqType = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single instances and arrays
     * when unparcelling.
     */
    public static final Creator<FaqQuestionInfo> CREATOR = new Creator<FaqQuestionInfo>() {
        @Override
        public FaqQuestionInfo createFromParcel(Parcel in) {
            return new FaqQuestionInfo(in);
        }

        @Override
        public FaqQuestionInfo[] newArray(int size) {
            return new FaqQuestionInfo[size];
        }
    };

    public String getQuestionId() {
        return this.questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getSectionId() {
        return this.sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getQuestionCode() {
        return this.questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public boolean getIsShowFlag() {
        return this.isShowFlag;
    }

    public void setIsShowFlag(boolean isShowFlag) {
        this.isShowFlag = isShowFlag;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public long getFlagStartTime() {
        return this.flagStartTime;
    }

    public void setFlagStartTime(long flagStartTime) {
        this.flagStartTime = flagStartTime;
    }

    public long getFlagEndTime() {
        return this.flagEndTime;
    }

    public void setFlagEndTime(long flagEndTime) {
        this.flagEndTime = flagEndTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getFaqType() {
        return faqType;
    }

    public void setFaqType(int faqType) {
        this.faqType = faqType;
    }

    /**
     * Html.fromHtml parses content as HTML and toString keeps only the text, so content
     * "<b>Hi</b>" yields searchContent "Hi".
     */
    public void filter() {
        searchContent = Html.fromHtml(content).toString();
    }

    public boolean hasStartFlag() {
        // Dividing milliseconds by 1000 gives whole seconds to match the stored flag times. With
        // flagStartTime 1000 and a clock of 999,500 ms, currTime is 999 and the result is false. A
        // flagStartTime of 0 has always been reached.
        long currTime = System.currentTimeMillis() / 1000;
        return currTime >= flagStartTime;
    }

    public boolean hasEndFlag() {
        // An end time of 0 means the flag never expires. Without this check, currTime >= 0 would
        // make every flag with no end count as ended.
        if (flagEndTime == 0) {
            return false;
        }
        long currTime = System.currentTimeMillis() / 1000;
        return currTime >= flagEndTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format that the Parcel constructor reads back. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(searchContent);
        dest.writeString(sectionId);
        dest.writeString(sectionCode);
        dest.writeString(questionCode);
        dest.writeByte((byte) (isShowFlag ? 1 : 0));
        dest.writeString(flag);
        dest.writeLong(flagStartTime);
        dest.writeLong(flagEndTime);
        dest.writeLong(updateTime);
        dest.writeInt(faqType);
    }
}
