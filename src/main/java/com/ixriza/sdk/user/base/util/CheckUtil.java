/*
 * Validates form input for email login, sign-up, password change and reset, and security-password
 * flows. Each check walks an if/else-if chain in a fixed order, shows one short toast for the
 * first rule that fails, and stops there, so the user sees one problem at a time. The boolean
 * checks return true only when every rule passes. The security-password checks return one of the
 * int result constants instead, so callers can tell a mismatch from other failures. Blank tests
 * use TextUtils.isEmpty, which treats null as empty, so null fields are reported as blank and
 * never reach the later equals calls.
 */
package com.ixriza.sdk.user.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

public class CheckUtil {

    /**
     * Result codes for the int-returning security-password checks: success is positive and
     * failures are negative.
     */
    public static final int RESULT_CHECK_SECURITY_PWD_SUCCESS = 1;
    /**
     * Returned for every failure other than a mismatch: blank fields, fields rejected by
     * isPasswordValid and, in checkSecurityPwdVerifyCode, blank or invalid codes.
     */
    public static final int RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE = -1;
    /**
     * Returned only when both new-password fields pass their checks but differ.
     */
    public static final int RESULT_CHECK_SECURITY_PWD_NOT_MATCH = -2;
    public static final int RESULT_CHECK_SECURITY_PWD_VERIFICATION_CODE_INVALID = -3;

    /**
     * Accepts an email only if it is non-blank, shorter than 50 characters and accepted by
     * StringUtil.isEmailValid. The length test runs before the format test, so a 50-character
     * address gets the out-of-range message whatever its format.
     */
    public static boolean checkEmail(Context context, String email) {
        boolean result = false;
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToastShort(context, R.string.sdk_email_cannot_be_blank_message);
        } else if (email.length() >= 50) {
            ToastUtil.showToastShort(context, R.string.sdk_email_out_of_range_message);
        } else if (!StringUtil.isEmailValid(email)) {
            ToastUtil.showToastShort(context, R.string.sdk_email_format_invalid_message);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Runs the same three email rules as checkEmail, in the same order, and only then checks the
     * password, so a bad email hides any password problem.
     */
    public static boolean checkLogin(Context context, String email, String password) {
        boolean result = false;
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToastShort(context, R.string.sdk_email_cannot_be_blank_message);
        } else if (email.length() >= 50) {
            ToastUtil.showToastShort(context, R.string.sdk_email_out_of_range_message);
        } else if (!StringUtil.isEmailValid(email)) {
            ToastUtil.showToastShort(context, R.string.sdk_email_format_invalid_message);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_cannot_be_blank_message);
        } else if (!StringUtil.isPasswordValid(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks run in this order: the email rules, both blank tests, both isPasswordValid tests,
     * then equality. A blank re-entry beside a rejected password reports the blank re-entry first,
     * and two valid but different passwords reach the mismatch message.
     */
    public static boolean checkSignup(Context context, String email, String password, String rePassword) {
        boolean result = false;
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToastShort(context, R.string.sdk_email_cannot_be_blank_message);
        } else if (email.length() >= 50) {
            ToastUtil.showToastShort(context, R.string.sdk_email_out_of_range_message);
        } else if (!StringUtil.isEmailValid(email)) {
            ToastUtil.showToastShort(context, R.string.sdk_email_format_invalid_message);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_cannot_be_blank_message);
        } else if (TextUtils.isEmpty(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_reenter_password_cannot_be_blank_message);
        } else if (!StringUtil.isPasswordValid(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else if (!StringUtil.isPasswordValid(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else if (!password.equals(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_passwords_do_not_match_message);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Single-field check for a screen with one password field; a blank value is reported before
     * validity is tested.
     */
    public static boolean checkPassword(Context context, String password) {
        boolean result = false;
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_cannot_be_blank_message);
        } else if (!StringUtil.isPasswordValid(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same rules as checkPassword but with the re-entry blank message, so the toast names the
     * second field.
     */
    public static boolean checkRePassword(Context context, String rePassword) {
        boolean result = false;
        if (TextUtils.isEmpty(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_reenter_password_cannot_be_blank_message);
        } else if (!StringUtil.isPasswordValid(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks a new password pair. Both blank tests come before both validity tests, and the
     * comparison runs last, so a true result means both values passed isPasswordValid and are
     * equal.
     */
    public static boolean isPasswordEquals(Context context, String password, String rePassword) {
        boolean result = false;
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_cannot_be_blank_message);
        } else if (TextUtils.isEmpty(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_reenter_password_cannot_be_blank_message);
        } else if (!StringUtil.isPasswordValid(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else if (!StringUtil.isPasswordValid(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else if (!password.equals(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_passwords_do_not_match_message);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Overload for changing a password. The current password is checked for blankness and validity
     * but never compared; only the new password and its re-entry must match.
     */
    public static boolean checkPassword(Context context, String currentPassword, String newPassword,
    String rePassword) {
        boolean result = false;
        if (TextUtils.isEmpty(currentPassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_current_password_cannot_be_blank_message);
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_new_password_cannot_be_blank_message);
        } else if (TextUtils.isEmpty(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_reenter_password_cannot_be_blank_message);
        } else if (!StringUtil.isPasswordValid(currentPassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else if (!StringUtil.isPasswordValid(newPassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else if (!StringUtil.isPasswordValid(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else if (!newPassword.equals(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_passwords_do_not_match_message);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks a password reset that uses a code. The code's blank test comes before the password
     * validity tests, but its isEmailVCodeValid test runs last, so a mismatched pair is reported
     * before a malformed code.
     */
    public static boolean checkVerifyCode(Context context, String password, String rePassword,
    String verifyCode) {
        boolean result = false;
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_new_password_cannot_be_blank_message);
        } else if (TextUtils.isEmpty(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_reenter_password_cannot_be_blank_message);
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToastShort(context, R.string.sdk_verification_code_cannot_be_blank_message);
        } else if (!StringUtil.isPasswordValid(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else if (!StringUtil.isPasswordValid(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
        } else if (!password.equals(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_passwords_do_not_match_message);
        } else if (!StringUtil.isEmailVCodeValid(verifyCode)) {
            ToastUtil.showToastShort(context, R.string.sdk_verification_code_invalid_message);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Uses the same rule order as the boolean change-password check but returns a code. A mismatch
     * gives NOT_MATCH, every earlier failure gives OUT_OF_RANGE, and passing all checks gives
     * SUCCESS.
     */
    public static int checkModifySecurityPassword(Context context, String currentPassword, String newPassword, String rePassword) {
        if (TextUtils.isEmpty(currentPassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_current_password_cannot_be_blank_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_new_password_cannot_be_blank_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (TextUtils.isEmpty(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_reenter_password_cannot_be_blank_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (!StringUtil.isPasswordValid(currentPassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (!StringUtil.isPasswordValid(newPassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (!StringUtil.isPasswordValid(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (!newPassword.equals(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_passwords_do_not_match_message);
            return RESULT_CHECK_SECURITY_PWD_NOT_MATCH;
        } else {
            return RESULT_CHECK_SECURITY_PWD_SUCCESS;
        }
    }

    /**
     * Like checkModifySecurityPassword but without a current password; returns the same codes
     * under the same rules.
     */
    public static int checkSetSecurityPassword(Context context, String newPassword, String rePassword) {
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_new_password_cannot_be_blank_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (TextUtils.isEmpty(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_reenter_password_cannot_be_blank_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (!StringUtil.isPasswordValid(newPassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (!StringUtil.isPasswordValid(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (!newPassword.equals(rePassword)) {
            ToastUtil.showToastShort(context, R.string.sdk_passwords_do_not_match_message);
            return RESULT_CHECK_SECURITY_PWD_NOT_MATCH;
        } else {
            return RESULT_CHECK_SECURITY_PWD_SUCCESS;
        }
    }

    /**
     * Checks one entered security password for blankness and isPasswordValid, returning the
     * out-of-range code on either failure.
     */
    public static int checkVerifySecurityPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_new_password_cannot_be_blank_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (!StringUtil.isPasswordValid(password)) {
            ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else {
            return RESULT_CHECK_SECURITY_PWD_SUCCESS;
        }
    }

    /**
     * A blank code and one rejected by isEmailVCodeValid both return the out-of-range code, so
     * only the toast tells the user which case occurred.
     */
    public static int checkSecurityPwdVerifyCode(Context context, String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToastShort(context, R.string.sdk_verification_code_cannot_be_blank_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else if (!StringUtil.isEmailVCodeValid(verifyCode)) {
            ToastUtil.showToastShort(context, R.string.sdk_verification_code_invalid_message);
            return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
        } else {
            return RESULT_CHECK_SECURITY_PWD_SUCCESS;
        }
    }
}
