/*
 * Carries one FAQ section's id, title, code, flag and FAQ type, and passes it between Android
 * components as a Parcelable. FaqDaoSession also registers it as a persisted entity. The Parcel
 * constructor and writeToParcel must read and write the five fields in the same order.
 */
package com.ixriza.sdk.gamco.support.base.faq.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.sdk.component.annotation.IgnoreClassAll;

@IgnoreClassAll
public class FaqSectionInfo implements Parcelable {

    private String sectionId;
    private String title;
    private String sectionCode;
    private String flag;
    private int faqType;


    public FaqSectionInfo() {
    }

    /**
     * Leaves every field except sectionId null, and faqType at 0.
     */
    public FaqSectionInfo(String sectionId) {
        this.sectionId = sectionId;
    }

    public FaqSectionInfo(String sectionId, String title, String sectionCode, String flag, int faqType) {
        this.sectionId = sectionId;
        this.title = title;
        this.sectionCode = sectionCode;
        this.flag = flag;
        this.faqType = faqType;
    }

    /**
     * Reads sectionId, title, sectionCode and flag as strings, then faqType as an int, in the
     * order writeToParcel writes them. Changing one side alone misreads every later field.
     */
    protected FaqSectionInfo(Parcel in) {
        sectionId = in.readString();
        title = in.readString();
        sectionCode = in.readString();
        flag = in.readString();
        faqType = in.readInt();
    }

    /**
     * Write order must mirror the Parcel constructor; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sectionId);
        dest.writeString(title);
        dest.writeString(sectionCode);
        dest.writeString(flag);
        dest.writeInt(faqType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when rebuilding instances or arrays from a Parcel.
     */
    public static final Creator<FaqSectionInfo> CREATOR = new Creator<FaqSectionInfo>() {
        @Override
        public FaqSectionInfo createFromParcel(Parcel in) {
            return new FaqSectionInfo(in);
        }

        @Override
        public FaqSectionInfo[] newArray(int size) {
            return new FaqSectionInfo[size];
        }
    };

    public String getSectionId() {
        return this.sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSectionCode() {
        return this.sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getFaqType() {
        return faqType;
    }

    public void setFaqType(int faqType) {
        this.faqType = faqType;
    }
}
