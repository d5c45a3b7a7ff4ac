/*
 * Static factory that builds the account and security-password dialogs on a given activity. Every
 * method constructs a new dialog and returns it typed as Dialog, so callers choose when to call
 * show() and never share an instance between calls. The account screen, for example, creates a
 * fresh dialog on each tap.
 */
package com.ixriza.sdk.user.main;

import android.app.Activity;
import android.app.Dialog;

import com.ixriza.sdk.user.base.component.CommonWarnDialog;
import com.ixriza.sdk.user.email.login.LoginDialog;
import com.ixriza.sdk.user.email.login.SwitchAccountDialog;
import com.ixriza.sdk.user.email.other.BindEmailDialog;
import com.ixriza.sdk.user.email.other.ForgetPasswordDialog;
import com.ixriza.sdk.user.email.other.ModifyPwdDialog;
import com.ixriza.sdk.user.email.other.ResetPasswordDialog;
import com.ixriza.sdk.user.email.other.UserCenterBindDialog;
import com.ixriza.sdk.user.email.register.SignUpDialog;
import com.ixriza.sdk.user.email.register.StartNewGameDialog;
import com.ixriza.sdk.user.securitypwd.widget.CloseSecurityPwdByEmailDialog;
import com.ixriza.sdk.user.securitypwd.widget.CloseSecurityPwdDialog;
import com.ixriza.sdk.user.securitypwd.widget.ModifySecurityPwdDialog;
import com.ixriza.sdk.user.securitypwd.widget.SetSecurityPwdDialog;
import com.ixriza.sdk.user.securitypwd.widget.VerifySecurityPwdDialog;

/**
 * Holds no state; each method passes its arguments unchanged to one dialog constructor, so extra
 * values such as type, email, dialogType or isCancelable take their meaning from the dialog
 * classes.
 */
public class UserDialogFactory {
    /**
     * Bind Email Dialog
     */
    public static Dialog getBindEmailDialog(Activity activity) {
        return new BindEmailDialog(activity);
    }

    /**
     * Modify Password Dialog
     */
    public static Dialog getModifyPasswordDialog(Activity activity) {
        return new ModifyPwdDialog(activity);
    }

    public static Dialog getStartNewGameDialog(Activity activity) {
        return new StartNewGameDialog(activity);
    }

    public static Dialog getUserCenterBindDialog(Activity activity) {
        return new UserCenterBindDialog(activity);
    }

    public static Dialog getResetPasswordDialog(Activity activity, String email, int type) {
        return new ResetPasswordDialog(activity, email, type);
    }

    public static Dialog getSignUpDialog(Activity activity) {
        return new SignUpDialog(activity);
    }

    public static Dialog getCommonWarnDialog(Activity activity, int dialogType) {
        return new CommonWarnDialog(activity, dialogType);
    }

    public static Dialog getForgetPasswordDialog(Activity activity, int type) {
        return new ForgetPasswordDialog(activity, type);
    }

    public static Dialog getSwitchAccountDialog(Activity activity) {
        return new SwitchAccountDialog(activity);
    }

    public static Dialog getLoginDialog(Activity activity, boolean isCancelable) {
        return new LoginDialog(activity, isCancelable);
    }

    /**
     * Of the security-password builders, the account screen uses set when the switch is turned on,
     * close when it is turned off, modify from the change link, and verify before binding an
     * email.
     */
    public static Dialog getSetSecurityPasswordDialog(Activity activity) {
        return new SetSecurityPwdDialog(activity);
    }

    public static Dialog getCloseSecurityPasswordDialog(Activity activity) {
        return new CloseSecurityPwdDialog(activity);
    }

    public static Dialog getCloseSecurityPasswordByEmailDialog(Activity activity) {
        return new CloseSecurityPwdByEmailDialog(activity);
    }

    public static Dialog getModifySecurityPasswordDialog(Activity activity) {
        return new ModifySecurityPwdDialog(activity);
    }

    public static Dialog getVerifySecurityPasswordDialog(Activity activity) {
        return new VerifySecurityPwdDialog(activity);
    }

}
