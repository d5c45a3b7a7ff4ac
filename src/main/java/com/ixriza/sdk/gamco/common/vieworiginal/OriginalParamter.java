/*
 * Parcelable description of an image to display, holding where its source view sits on screen and
 * which original URL, thumbnail URL or local Uri to load. Each of the three factories fills a
 * different subset. The view-based createByUrl records position, size, visible top and bottom, and
 * both URLs. createByUri records the same geometry with a local Uri and sets onlyShowLocal. The
 * single-argument createByUrl stores only the original URL and sets onlyShowUrl. All fields cross
 * the parcel in one fixed order shared by writeToParcel and the parcel constructor.
 */
package com.ixriza.sdk.gamco.common.vieworiginal;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class OriginalParamter implements Parcelable {

    /**
     * 位置
     */
    private int mLocationX, mLocationY;

    /**
     * 可视范围
     */
    private int mVisiableTop, mVisiableBottom;

    /**
     * 宽，高
     */
    private int mWidth, mHeight;

    /**
     * 大图url
     **/
    private String mOriginalUrl;

    /**
     * 缩略图Url
     **/
    private String mThumbUrl;

    /**
     * 本地显示
     */
    private String localUri;
    /**
     * The view-based createByUrl leaves both flags false, createByUri sets only onlyShowLocal, and
     * the single-argument createByUrl sets only onlyShowUrl. The setters can still set both.
     */
    private boolean onlyShowLocal, onlyShowUrl;

    public OriginalParamter() {
    }

    /**
     * The order must match writeToParcel: six ints, three strings, then two flag bytes. Any
     * nonzero byte reads as true.
     */
    protected OriginalParamter(Parcel in) {
        mLocationX = in.readInt();
        mLocationY = in.readInt();
        mVisiableTop = in.readInt();
        mVisiableBottom = in.readInt();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mOriginalUrl = in.readString();
        mThumbUrl = in.readString();
        localUri= in.readString();
        onlyShowLocal= in.readByte()!=0;
        onlyShowUrl= in.readByte()!=0;
    }

    public static OriginalParamter createByUrl(View imageView, String originalUrl, String thumbUrl) {
        OriginalParamter paramter = new OriginalParamter();
        int[] screenLocation = new int[2];
        // Fills the two-element array with the view's top-left corner in screen coordinates; a
        // view at 40,300 gives LocationX 40 and LocationY 300. Width and height read next are 0 if
        // the view has not been laid out yet.
        imageView.getLocationOnScreen(screenLocation);
        paramter.setLocationX(screenLocation[0]);
        paramter.setLocationY(screenLocation[1]);
        paramter.setWidth(imageView.getWidth());
        paramter.setHeight(imageView.getHeight());
        paramter.setThumbUrl(thumbUrl);
        paramter.setOriginalUrl(originalUrl);

        Rect rect = new Rect();
        // The visible part comes back in root-view coordinates, which can differ from the screen
        // coordinates used for the location. Only top and bottom are kept: a view spanning 300 to
        // 500, with everything above 350 clipped, records top 350 and bottom 500.
        imageView.getGlobalVisibleRect(rect);
        paramter.setVisiableTop(rect.top);
        paramter.setVisiableBottom(rect.bottom);

        return paramter;
    }

    public static OriginalParamter createByUri(View imageView, Uri localUrl) {
        OriginalParamter paramter = new OriginalParamter();
        int[] screenLocation = new int[2];
        imageView.getLocationOnScreen(screenLocation);
        paramter.setLocationX(screenLocation[0]);
        paramter.setLocationY(screenLocation[1]);
        paramter.setWidth(imageView.getWidth());
        paramter.setHeight(imageView.getHeight());
        // localUrl must be non-null because toString is called on it. Both URL fields stay null on
        // this path.
        paramter.setLocalUri(localUrl.toString());

        Rect rect = new Rect();
        imageView.getGlobalVisibleRect(rect);
        paramter.setVisiableTop(rect.top);
        paramter.setVisiableBottom(rect.bottom);
        paramter.setOnlyShowLocal(true);
        return paramter;
    }

    /**
     * No view is given, so location, size and visible range stay 0, and the thumbnail and local
     * Uri stay null.
     */
    public static OriginalParamter createByUrl( String originalUrl) {
        OriginalParamter paramter = new OriginalParamter();
        paramter.setOriginalUrl(originalUrl);
        paramter.setOnlyShowUrl(true);
        return paramter;
    }

    public int getLocationX() {
        return mLocationX;
    }

    public void setLocationX(int mLocationX) {
        this.mLocationX = mLocationX;
    }

    public int getLocationY() {
        return mLocationY;
    }

    public void setLocationY(int mLocationY) {
        this.mLocationY = mLocationY;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }

    public void setOriginalUrl(String mOriginalUrl) {
        this.mOriginalUrl = mOriginalUrl;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public void setThumbUrl(String mThumbUrl) {
        this.mThumbUrl = mThumbUrl;
    }

    public int getVisiableBottom() {
        return mVisiableBottom;
    }

    public void setVisiableBottom(int mVisiableBottom) {
        this.mVisiableBottom = mVisiableBottom;
    }

    public int getVisiableTop() {
        return mVisiableTop;
    }

    public void setVisiableTop(int mVisiableTop) {
        this.mVisiableTop = mVisiableTop;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public boolean isOnlyShowLocal() {
        return onlyShowLocal;
    }

    public void setOnlyShowLocal(boolean onlyShowLocal) {
        this.onlyShowLocal = onlyShowLocal;
    }

    public boolean isOnlyShowUrl() {
        return onlyShowUrl;
    }

    public void setOnlyShowUrl(boolean onlyShowUrl) {
        this.onlyShowUrl = onlyShowUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order defines the format the parcel constructor reads. Each boolean goes out as a
     * single byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mLocationX);
        dest.writeInt(this.mLocationY);
        dest.writeInt(this.mVisiableTop);
        dest.writeInt(this.mVisiableBottom);
        dest.writeInt(this.mWidth);
        dest.writeInt(this.mHeight);
        dest.writeString(this.mOriginalUrl);
        dest.writeString(this.mThumbUrl);
        dest.writeString(this.localUri);
        dest.writeByte((byte) (onlyShowLocal ? 1 : 0));
        dest.writeByte((byte) (onlyShowUrl ? 1 : 0));
    }

    /**
     * Android looks up this static field to rebuild instances and arrays from a parcel, using the
     * parcel constructor.
     */
    public static final Creator<OriginalParamter> CREATOR = new Creator<OriginalParamter>() {
        @Override
        public OriginalParamter createFromParcel(Parcel in) {
            return new OriginalParamter(in);
        }

        @Override
        public OriginalParamter[] newArray(int size) {
            return new OriginalParamter[size];
        }
    };
}
