/*
 * Sends the app's social, FAQ, support, feedback and session requests to one chosen
 * SocialInterface implementation. The app first registers candidates with setSocialInterfaces. The
 * first successful call to getSocialInterface picks one and caches it, so later registrations do
 * not change the choice. When more than one is registered and the H5 switch in the system settings
 * is off, a first entry whose module name is "social-web" is skipped in favour of the second.
 * Every public show or feedback method resolves the interface this way and returns silently when
 * none is available.
 */
package com.ixriza.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;

import java.util.Arrays;
import java.util.List;

public class SocialManager {

    /**
     * Registered implementations in caller order; null until setSocialInterfaces gets at least
     * one. Arrays.asList gives a fixed-size list backed by the varargs array.
     */
    private List<SocialInterface> mSocialInterfaces;
    /**
     * Cached choice, set on the first call that finds a non-null first entry and never cleared in
     * this class, so it outlives any later setSocialInterfaces call.
     */
    private SocialInterface mSocialInterface;

    /**
     * Holder idiom: the instance is built when SingletonHolder is first loaded, and the JVM's
     * class initialisation makes that happen once even under concurrent calls.
     */
    public static SocialManager getInstance() {
        return SocialManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static SocialManager instance = new SocialManager();
    }

    private SocialManager() {
    }

    /**
     * A null or empty call is ignored, so an earlier list stays in place; a non-empty call
     * replaces the whole list.
     */
    public void setSocialInterfaces(SocialInterface... socialInterfaces) {
        if (socialInterfaces == null || socialInterfaces.length == 0) {
            return;
        }
        mSocialInterfaces = Arrays.asList(socialInterfaces);
    }

    /**
     * Missing settings count as off, which makes getSocialInterface skip the web module whenever
     * another one is registered.
     */
    private boolean isSocialH5Opened() {
        SysSettingsWrapper sysSettingsWrapper = SysSettingsManager.getInstance().loadSettings();
        if (sysSettingsWrapper != null) {
            return sysSettingsWrapper.isOpenSocialH5();
        }
        return false;
    }

    public SocialInterface getSocialInterface() {
        if (mSocialInterface != null) {
            return mSocialInterface;
        }

        // A null first entry returns null even if later entries exist. Nothing is cached, so a
        // call after a new setSocialInterfaces can still succeed.
        if (mSocialInterfaces == null || mSocialInterfaces.isEmpty() || mSocialInterfaces.get(0) == null) {
            return null;
        }

        SocialInterface socialInterface = mSocialInterfaces.get(0);
        // The settings are only read when there is an alternative to fall back to.
        if (mSocialInterfaces.size() > 1) {
            boolean isSocialH5Opened = isSocialH5Opened();
            if (!isSocialH5Opened) {
                //集成多个时，如果未开启H5开关，跳过H5模块，使用其它UI
                if (TextUtils.equals(socialInterface.getModuleName(), "social-web")) {
                    mSocialInterface = mSocialInterfaces.get(1);
                }
            }
        }

        // Covers a switch that is on, a single entry, a first entry that is not the web module,
        // and a null second entry.
        if (mSocialInterface == null) {
            mSocialInterface = socialInterface;
        }

        return mSocialInterface;
    }

    /**
     * This and each method below share one pattern: resolve through getSocialInterface, do nothing
     * when it is null, otherwise forward the arguments unchanged.
     */
    public void showSocial(Activity activity) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showSocial(activity);
    }

    public void showSocialPage(Activity activity, String jump) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showSocialPage(activity, jump);
    }

    public void showSocialPage(Activity activity, String jump, String source) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showSocialPage(activity, jump, source);
    }

    public void showFAQs(Activity activity) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showFAQs(activity);
    }

    public void showFAQSectionWithCode(Activity activity, String sectionCode, String source) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showFAQSectionWithCode(activity, sectionCode, source);
    }

    public void showSingleFAQWithCode(Activity activity, String questionCode, String source) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showSingleFAQWithCode(activity, questionCode, source);
    }

    public void showSupportPage(Activity activity, String jump) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showSupportPage(activity, jump);
    }

    public void showSupportPage(Activity activity, String jump, String source) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showSupportPage(activity, jump, source);
    }

    public void feedback(Activity activity, String source) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.feedback(activity, source);
    }

    public void feedback(Activity activity, String source, boolean isDirectToFeedback) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.feedback(activity, source, isDirectToFeedback);
    }

    public void showFeedbackFlow(Activity activity, String source) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showFeedbackFlow(activity, source);
    }

    public void showMyIssues(Activity activity, String source) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showMyIssues(activity, source);
    }

    public void showMessage(Activity activity, boolean showBuoy) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showMessage(activity, showBuoy);
    }

    /**
     * The id is forwarded as is; the web implementation sends it under the key supportId.
     */
    public void showCsSession(Activity activity, int sessionId) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showCsSession(activity, sessionId);
    }

    public void showPendingSession(Activity activity, int sessionId, String source) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showPendingSession(activity, sessionId, source);
    }

    public void showBoardPost(Activity activity, String boardTitle, long boardId, String source) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showBoardPost(activity, boardTitle, boardId, source);
    }

    /**
     * The long post id and the keyboard flag reach the implementation untouched; no range check
     * happens here.
     */
    public void showPostDetails(Activity activity, long postId, boolean showKeyboard, String source) {
        SocialInterface socialInterface = getSocialInterface();
        if (socialInterface == null) {
            return;
        }
        socialInterface.showPostDetails(activity, postId, showKeyboard, source);
    }
}
