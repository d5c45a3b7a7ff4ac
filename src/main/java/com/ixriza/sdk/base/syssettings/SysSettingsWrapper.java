/*
 * Holds the support settings that Gson builds from the cached JSON, with a getter and setter per
 * field and three checks for whether a feature list is open to every server. JSON keys match the
 * field names, so renaming a field changes which key it reads. Fields the JSON omits keep their
 * initial values: false for the flags, "1.0.0" for both H5 versions, and null for the strings,
 * lists and update time.
 */
package com.ixriza.sdk.base.syssettings;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

import java.util.List;

@IgnoreMembers
public class SysSettingsWrapper {

    /**
     * A list holding this exact, case-sensitive string marks its feature as open on all servers.
     * The three OpenAll checks below test for it.
     */
    public static String ALL_SERVER_OPEN_TAG = "all";

    private String payUrl;

    /**
     * Without restartSupport in the JSON this stays false, unlike the manager's isRestartSupport,
     * which reports true when no settings are cached.
     */
    private boolean restartSupport;

    private String formUrl;

    private boolean safePass;

    private List<String> aidServerList;

    private List<String> entryList;
    /**
     * the personal center of H5 page flag
     */
    private boolean isOpenSocialH5 = false;
    /**
     * the personal center of H5 version
     */
    private String h5Version = "1.0.0";

    /**
     * the support center of H5 version
     */
    private String supportH5Version = "1.0.0";

    /**
     * the open flag of loading H5 page
     */
    private boolean isH5LoadCache = false;

    /**
     * whether to open security passport servers
     */
    private List<String> safePassServerList;

    /**
     * May hold the "all" tag that isCategoryOpenAll looks for.
     */
    private List<String> categoryServerList;

    /**
     * the community H5 url address
     */
    private String communityH5Url;

    /**
     * the support center H5 url address
     */
    private String supportH5Url;

    private List<String> safePassVipList;

    private List<String> rtvoiceServerIds;

    /**
     * Boxed so an absent key stays null. The manager sends this value back in its config request.
     */
    private Long settingsUpdateTime;

    private String avatarPrefix;

    public String getCommunityH5Url() {
        return communityH5Url;
    }

    public void setCommunityH5Url(String communityH5Url) {
        this.communityH5Url = communityH5Url;
    }

    public String getSupportH5Url() {
        return supportH5Url;
    }

    public void setSupportH5Url(String supportH5Url) {
        this.supportH5Url = supportH5Url;
    }

    public String getSupportH5Version() {
        return supportH5Version;
    }

    public void setSupportH5Version(String supportH5Version) {
        this.supportH5Version = supportH5Version;
    }

    public boolean isH5LoadCache() {
        return isH5LoadCache;
    }

    public void setH5LoadCache(boolean h5LoadCache) {
        isH5LoadCache = h5LoadCache;
    }

    public String getH5Version() {
        return h5Version;
    }

    public void setH5Version(String h5Version) {
        this.h5Version = h5Version;
    }

    public boolean isOpenSocialH5() {
        return isOpenSocialH5;
    }

    public void setOpenSocialH5(boolean openSocialH5) {
        isOpenSocialH5 = openSocialH5;
    }

    public List<String> getRtvoiceServerIds() {
        return rtvoiceServerIds;
    }

    public void setRtvoiceServerIds(List<String> rtvoiceServerIds) {
        this.rtvoiceServerIds = rtvoiceServerIds;
    }

    public List<String> getAidServerList() {
        return aidServerList;
    }

    public List<String> getEntryList() {
        return entryList;
    }

    public void setEntryList(List<String> entryList) {
        this.entryList = entryList;
    }

    public void setAidServerList(List<String> aidServerList) {
        this.aidServerList = aidServerList;
    }

    public Long getSettingsUpdateTime() {
        return settingsUpdateTime;
    }

    public void setSettingsUpdateTime(Long settingsUpdateTime) {
        this.settingsUpdateTime = settingsUpdateTime;
    }

    public List<String> getCategoryServerList() {
        return categoryServerList;
    }

    public void setCategoryServerList(List<String> categoryServerList) {
        this.categoryServerList = categoryServerList;
    }

    /**
     * True only when the list contains "all", and a null list gives false. For example, ["s1",
     * "all"] gives true while ["s1", "s2"] gives false.
     */
    public boolean isCategoryOpenAll() {
        if (null == categoryServerList) {
            return false;
        }
        return categoryServerList.contains(ALL_SERVER_OPEN_TAG);
    }

    /**
     * Same rule as isCategoryOpenAll, applied to aidServerList.
     */
    public boolean isAidOpenAll() {
        if (null == aidServerList) {
            return false;
        }
        return aidServerList.contains(ALL_SERVER_OPEN_TAG);
    }

    /**
     * Same rule applied to rtvoiceServerIds. GetRTVoiceServerIds returns the raw list without this
     * check.
     */
    public boolean isRTVoiceOpenAll() {
        if (null == rtvoiceServerIds) {
            return false;
        }
        return rtvoiceServerIds.contains(ALL_SERVER_OPEN_TAG);
    }

    /**
     * May be null even when settings are cached, because GetSettingsAvatarPrefix substitutes an
     * empty string only when no settings exist.
     */
    public String getAvatarPrefix() {
        return avatarPrefix;
    }

    public void setAvatarPrefix(String avatarPrefix) {
        this.avatarPrefix = avatarPrefix;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public boolean isRestartSupport() {
        return restartSupport;
    }

    public void setRestartSupport(boolean restartSupport) {
        this.restartSupport = restartSupport;
    }

    public boolean isSafePass() {
        return safePass;
    }

    public void setSafePass(boolean safePass) {
        this.safePass = safePass;
    }

    public List<String> getSafePassServerList() {
        return safePassServerList;
    }

    public void setSafePassServerList(List<String> safePassServerList) {
        this.safePassServerList = safePassServerList;
    }

    public List<String> getSafePassVipList() {
        return safePassVipList;
    }

    public void setSafePassVipList(List<String> safePassVipList) {
        this.safePassVipList = safePassVipList;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
