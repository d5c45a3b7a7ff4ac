/*
 * Holds the display text for a section header in the community list: either a given board name or
 * a localized title chosen from a LabelCatetory. labelCatetory stays null when the label is built
 * from a plain name.
 */
package com.ixriza.sdk.gamco.social.base;

import android.content.Context;

import com.ixriza.sdk.R;

/**
 * 主界面label
 */

public class CommunityMainLabel implements CommunityMainListItem{

    private String labelName;
    private LabelCatetory labelCatetory;

    public LabelCatetory getLabelCatetory() {
        return labelCatetory;
    }

    public CommunityMainLabel (String boardname){
        labelName = boardname;
    }

    public CommunityMainLabel (Context context, LabelCatetory cateory){
        this.labelCatetory = cateory;
        // Each category picks its own string resource; the context is used only to resolve that
        // resource.
        if(cateory == LabelCatetory.FEATURED)
           this.labelName = context.getString(R.string.sdk_popular_posts_group_title);
        else if(cateory == LabelCatetory.LATEST)
           this.labelName = context.getString(R.string.sdk_latest_posts_group_title);
        else if(cateory == LabelCatetory.FAQ)
           this.labelName = context.getString(R.string.sdk_faq_group_title);
    }

    public CommunityMainLabel (Context context, LabelCatetory cateory, String tagName){
        this.labelCatetory = cateory;
        // The tag is appended after a space, so a FEATURED label for tag X reads as the
        // popular-posts title, a space, then X. Any other category, FAQ included, leaves labelName
        // null.
        if(cateory == LabelCatetory.FEATURED)
            this.labelName = new StringBuilder().append(context.getString(R.string.sdk_popular_posts_group_title)).append(" ").append(tagName).toString();
        else if(cateory == LabelCatetory.LATEST)
            this.labelName = new StringBuilder().append(context.getString(R.string.sdk_latest_posts_group_title)).append(" ").append(tagName).toString();
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public enum LabelCatetory{
        FEATURED,
        LATEST,
        FAQ,

    }



}
