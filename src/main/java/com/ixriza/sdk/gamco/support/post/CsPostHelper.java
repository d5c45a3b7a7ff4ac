/*
 * Support helpers for post categories. It builds the fixed category list, looks up an entry's
 * default category through a lazily built map, and decides feature switches from the cached system
 * settings. The server-switch checks need a non-empty current server id, then either an
 * open-to-all flag or that id in a server list. The exception-entry check uses the settings list
 * first and falls back to a bundled resource array.
 */
package com.ixriza.sdk.gamco.support.post;

import android.text.TextUtils;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;
import com.ixriza.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CsPostHelper {

    /**
     * Public and filled lazily by initChooseMap; when it is null or empty, the next lookup
     * rebuilds it.
     */
    public Map<String,ReportCategoryInfo> chooseMaps;

    public List<CsCategoryInfo> getCsCategoryList(){
        // The order of this list is the order shown in CsCategoryActivity, with game feedback
        // first.
        List<CsCategoryInfo> list = new ArrayList<>();
        list.add(CsCategoryInfo.create(R.string.sdk_feedback_category_game_feedback,CsCategoryInfo.GAME_PLAY));
        list.add(CsCategoryInfo.create(R.string.sdk_feedback_category_login,CsCategoryInfo.LOGIN));
        list.add(CsCategoryInfo.create(R.string.sdk_feedback_category_account,CsCategoryInfo.ACCOUNT));
        list.add(CsCategoryInfo.create(R.string.sdk_feedback_category_recharge,CsCategoryInfo.RECHARGE));
        list.add(CsCategoryInfo.create(R.string.sdk_feedback_category_bugs,CsCategoryInfo.GAME_BUGS));
        return list;
    }

    /**
     * Returns null both when an entry has no mapping and when it maps to a null default. For
     * example, LOGIN_FAIL gives "Login", ACCOUNT_MUTED gives "Account", and FAQS or an entry not
     * in the map gives null.
     */
    public String getDefaultCategory(String entry) {
        initChooseMap();
        String result = null;
        if (chooseMaps.containsKey(entry)){
            ReportCategoryInfo reportCategoryInfo = chooseMaps.get(entry);
            if (reportCategoryInfo!=null){
                result = reportCategoryInfo.getDefaultCategory();
            }
        }
        return result;
    }

    private void initChooseMap() {
        // Rebuilding whenever the map is empty means entries a caller cleared come back on the
        // next lookup.
        if (chooseMaps==null||chooseMaps.isEmpty()){
            chooseMaps = new HashMap<>();
            // A null default here means the user picks the category; other entries preset Login or
            // Account.
            chooseMaps.put(CsEntry.FAQS, ReportCategoryInfo.createByDefaultCategory(null));
            chooseMaps.put(CsEntry.SINGLE_FAQ, ReportCategoryInfo.createByDefaultCategory(null));
            chooseMaps.put(CsEntry.MY_TICKETS, ReportCategoryInfo.createByDefaultCategory(null));
            chooseMaps.put(CsEntry.UPDATE_FAIL, ReportCategoryInfo.createByDefaultCategory(CsCategoryInfo.LOGIN));
            chooseMaps.put(CsEntry.GAME_SETTINGS, ReportCategoryInfo.createByDefaultCategory(null));
            chooseMaps.put(CsEntry.GET_USER_INFO_FAIL, ReportCategoryInfo.createByDefaultCategory(CsCategoryInfo.LOGIN));
            chooseMaps.put(CsEntry.LOGIN_TIMEOUT, ReportCategoryInfo.createByDefaultCategory(CsCategoryInfo.LOGIN));
            chooseMaps.put(CsEntry.PURCHASE, ReportCategoryInfo.createByDefaultCategory(null));
            chooseMaps.put(CsEntry.MAIL, ReportCategoryInfo.createByDefaultCategory(null));
            chooseMaps.put(CsEntry.RATE_STAR, ReportCategoryInfo.createByDefaultCategory(null));
            chooseMaps.put(CsEntry.LOGIN_FAIL, ReportCategoryInfo.createByDefaultCategory(CsCategoryInfo.LOGIN));
            chooseMaps.put(CsEntry.SERVER_MAINTENANCE, ReportCategoryInfo.createByDefaultCategory(CsCategoryInfo.LOGIN));
            chooseMaps.put(CsEntry.SERVER_LIMIT_VERSION, ReportCategoryInfo.createByDefaultCategory(CsCategoryInfo.LOGIN));
            chooseMaps.put(CsEntry.NETWORK_TIMEOUT, ReportCategoryInfo.createByDefaultCategory(CsCategoryInfo.LOGIN));
            chooseMaps.put(CsEntry.DOWNLOAD_FILES_FAIL, ReportCategoryInfo.createByDefaultCategory(CsCategoryInfo.LOGIN));
            chooseMaps.put(CsEntry.CHECK_VERSION_FAIL, ReportCategoryInfo.createByDefaultCategory(CsCategoryInfo.LOGIN));
            chooseMaps.put(CsEntry.ACCOUNT_MUTED, ReportCategoryInfo.createByDefaultCategory(CsCategoryInfo.ACCOUNT));
            chooseMaps.put(CsEntry.SECURITY_CODE, ReportCategoryInfo.createByDefaultCategory(CsCategoryInfo.ACCOUNT));
        }
    }

    /**
     * Returns false when there is no server id or no settings. With settings, the open-all flag
     * wins over the list: server "s1" counts only if the flag is off and the list holds exactly
     * "s1".
     */
    public boolean isCategoryOpenServer(){
        String serverId = DataProvider.getServerId();
        boolean result = false;
        if (!TextUtils.isEmpty(serverId)){
            //系统配置信息
            SysSettingsWrapper settingsWrapper = SysSettingsManager.getInstance().loadSettings();
            if (settingsWrapper !=null){
                if (settingsWrapper.isCategoryOpenAll()){
                    result = true;
                }else {
                    List<String> serverIds = settingsWrapper.getCategoryServerList();
                    if (serverIds!=null&&serverIds.contains(serverId)){
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same rule as isCategoryOpenServer, but it reads the aid open-all flag and the aid server
     * list.
     */
    public boolean isAidOpenServer(){
        String serverId = DataProvider.getServerId();
        boolean result = false;
        if (!TextUtils.isEmpty(serverId)){
            //系统配置信息
            SysSettingsWrapper settingsWrapper = SysSettingsManager.getInstance().loadSettings();
            if (settingsWrapper !=null){
                if (settingsWrapper.isAidOpenAll()){
                    result = true;
                }else {
                    List<String> serverIds = settingsWrapper.getAidServerList();
                    if (serverIds!=null&&serverIds.contains(serverId)){
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A null or empty entrance is never treated as an exception entry.
     */
    public boolean isExceptionEntry(String entrance){
        if (StringUtil.isEmpty(entrance)){
            return false;
        }

        boolean result = false;
        //系统配置信息
        List<String> exceptionEntrys = null;
        SysSettingsWrapper settingsWrapper = SysSettingsManager.getInstance().loadSettings();
        if (settingsWrapper !=null){
            exceptionEntrys = settingsWrapper.getEntryList();
        }

        // The resource array is used only when the settings give no list at all; a list that is
        // present but empty is used as it is, and the method returns false.
        if (exceptionEntrys == null) {
            String[] entrys = Global.getAppContext().getResources().getStringArray(R.array.ixriza_exception_entrys);
            exceptionEntrys = Arrays.asList(entrys);
        }

        if (exceptionEntrys!=null&&exceptionEntrys.size()!=0){
            result = exceptionEntrys.contains(entrance);
        }
        return result;
    }

}
