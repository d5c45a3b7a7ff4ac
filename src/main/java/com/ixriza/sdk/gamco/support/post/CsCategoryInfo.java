/*
 * Pairs a display string resource with a category key string. The key goes with a post as its
 * category, while the resource id is only used for showing it.
 */
package com.ixriza.sdk.gamco.support.post;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class CsCategoryInfo {

    /**
     * These values go out as category keys, and CsPostHelper also uses them as default categories,
     * so changing one changes what is sent.
     */
    public static final String LOGIN = "Login";
    public static final String ACCOUNT = "Account";
    public static final String RECHARGE = "Recharge";
    public static final String GAME_PLAY = "GamePlay";
    public static final String GAME_BUGS = "GameBugs";



    private int resId;

    private String category;

    /**
     * Fills both fields in one call; a null category is allowed and is kept as it is.
     */
    public static CsCategoryInfo create(int resId,String category){
        CsCategoryInfo csCategoryInfo = new CsCategoryInfo();
        csCategoryInfo.setCategory(category);
        csCategoryInfo.setResId(resId);
        return csCategoryInfo;
    }

    public int getResId() {
        return resId;
    }

    public String getCategory() {
        return category;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
