/*
 * Holds the category that a post from some entry starts with; CsPostHelper maps entry names to
 * these. A null default means no category is preset.
 */
package com.ixriza.sdk.gamco.support.post;

public class ReportCategoryInfo {

    private String defaultCategory;

    public static ReportCategoryInfo createByDefaultCategory(String defaultCategory) {
        ReportCategoryInfo reportCategoryInfo = new ReportCategoryInfo();
        reportCategoryInfo.setDefaultCategory(defaultCategory);
        return reportCategoryInfo;
    }

    public String getDefaultCategory() {
        return defaultCategory;
    }

    public void setDefaultCategory(String defaultCategory) {
        this.defaultCategory = defaultCategory;
    }
}
