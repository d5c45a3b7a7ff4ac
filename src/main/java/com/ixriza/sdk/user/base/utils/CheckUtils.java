/*
 * Checks what the user typed for an email, a password or a verification code before an account
 * request is sent. Each check stops at the first problem it finds and shows a short toast naming
 * that problem. The boolean methods return true only when every check passes; the
 * security-password methods return one of the RESULT_ constants instead. Checks run in a fixed
 * order: first whether each field is blank, then length or format through StringUtil, then whether
 * the two new-password entries are equal. A user therefore sees a blank-field message before a
 * format message. None of the methods keep state.
 */
package com.ixriza.sdk.user.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.user.R;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

/**
 * 校验工具
 */
public class CheckUtils {
	/**
	 * 校验结果 : 密码长度不够
	 */
	public static final int RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE = -1;
	/**
	 * 校验结果 : 两次输入的密码不一致
	 */
	public static final int RESULT_CHECK_SECURITY_PWD_NOT_MATCH = -2;
	/**
	 * 校验结果 : 邮箱验证码格式不正确
	 */
	public static final int RESULT_CHECK_SECURITY_PWD_VERIFICATION_CODE_INVALID = -3;
	/**
	 * 校验结果 : 校验成功
	 */
	public static final int RESULT_CHECK_SECURITY_PWD_SUCCESS = 1;

	/**
	 * Null counts as blank because TextUtils.isEmpty treats null and "" alike, so a null email
	 * gets the blank-field toast and never reaches the later checks.
	 */
	public static boolean checkEmail(Context context, String email) {
		boolean flag = false;
		if (TextUtils.isEmpty(email)) {
			ToastUtil.showToastShort(context, R.string.sdk_email_cannot_be_blank_message);
			return flag;
		}
		// The length check runs before the format check. A 49-character address goes on to
		// isEmailValid, while a 50-character one gets the out-of-range toast without its format
		// being looked at.
		if (email.length() >= 50) {
			ToastUtil.showToastShort(context, R.string.sdk_email_out_of_range_message);
			return flag;
		}
		if (!StringUtil.isEmailValid(email)) {
			ToastUtil.showToastShort(context, R.string.sdk_email_format_invalid_message);
		} else {
			// Only this branch can set flag to true, so every earlier failure returns false.
			flag = true;
		}
		return flag;
	}

	/**
	 * 检查登录
	 * 
	 * @param context
	 * @param email
	 * @param password
	 * @return
	 */
	public static boolean checkLogin(Context context, String email, String password) {
		// Repeats checkEmail's three email checks inline instead of calling it, then checks the
		// password, so a bad email is always reported before anything about the password.
		boolean flag = false;
		if (TextUtils.isEmpty(email)) {
			ToastUtil.showToastShort(context, R.string.sdk_email_cannot_be_blank_message);
			return flag;
		}
		if (email.length() >= 50) {
			ToastUtil.showToastShort(context, R.string.sdk_email_out_of_range_message);
			return flag;
		}

		if (!StringUtil.isEmailValid(email)) {
			ToastUtil.showToastShort(context, R.string.sdk_email_format_invalid_message);
			return flag;
		}

		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_cannot_be_blank_message);
			return flag;
		}
		// Whatever rule isPasswordValid applies, any failure is reported with the out-of-range
		// text.
		if (!StringUtil.isPasswordValid(password)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
		} else {
			flag = true;
		}
		return flag;
	}

	// 校验账号重设密码
	public static boolean checkPassword(Context context, String oldpwd, String newpwd, String newrepwd) {
		// All three blank checks (current, new, re-entered) run before any isPasswordValid call.
		// Three filled fields that are all too short therefore report on the current password
		// first.
		boolean flag = false;
		if (TextUtils.isEmpty(oldpwd)) {
			ToastUtil.showToastShort(context, R.string.sdk_current_password_cannot_be_blank_message);
			return flag;
		}
		if (TextUtils.isEmpty(newpwd)) {
			ToastUtil.showToastShort(context, R.string.sdk_new_password_cannot_be_blank_message);
			return flag;
		}
		if (TextUtils.isEmpty(newrepwd)) {
			ToastUtil.showToastShort(context, R.string.sdk_reenter_password_cannot_be_blank_message);
			return flag;
		}
		if (!StringUtil.isPasswordValid(oldpwd)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
			return flag;
		}
		if (!StringUtil.isPasswordValid(newpwd)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
			return flag;
		}
		if (!StringUtil.isPasswordValid(newrepwd)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
			return flag;
		}
		// Equality is tested last and is case-sensitive through String.equals. newpwd is known to
		// be non-empty here, so the call cannot hit null.
		if (!newpwd.equals(newrepwd)) {
			ToastUtil.showToastShort(context, R.string.sdk_passwords_do_not_match_message);
			return flag;
		}

		flag = true;
		return flag;
	}

	/**
	 * The verification code's blank check runs with the password blank checks, but its format
	 * check comes after the password match. A mismatched pair is therefore reported before a
	 * malformed code.
	 */
	public static boolean checkVerifyCode(Context context, String newPassword, String reNewPassword, String emailVC) {
		boolean flag = false;
		if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_new_password_cannot_be_blank_message);
			return flag;
		}
		if (TextUtils.isEmpty(reNewPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_reenter_password_cannot_be_blank_message);
			return flag;
		}

		if (TextUtils.isEmpty(emailVC)) {
			ToastUtil.showToastShort(context, R.string.sdk_verification_code_cannot_be_blank_message);
			return flag;
		}

		if (!StringUtil.isPasswordValid(newPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
			return flag;
		}
		if (!StringUtil.isPasswordValid(reNewPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
			return flag;
		}
		if (!newPassword.equals(reNewPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_passwords_do_not_match_message);
			return flag;
		}

		// Reached only when both passwords are valid and equal, so this is the last condition that
		// can keep flag false.
		if (!StringUtil.isEmailVCodeValid(emailVC)) {
			ToastUtil.showToastShort(context, R.string.sdk_verification_code_invalid_message);
			return flag;
		}

		flag = true;
		return flag;
	}

	/**
	 * 修改密码,检查输入
	 * 
	 * @param context
	 * @param oldPassword
	 * @param newPassword
	 * @param reNewPassword
	 * @return
	 */
	public static int checkModifySecurityPassword(Context context, String oldPassword, String newPassword, String reNewPassword) {
		// 当前密码不为空
		if (TextUtils.isEmpty(oldPassword)) {
			// A blank field returns RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE (-1), the same as a
			// too-short one. Callers can tell the two apart only by the toast, not by the return
			// value.
			ToastUtil.showToastShort(context, R.string.sdk_current_password_cannot_be_blank_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}

		// 新密码不为空
		if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_new_password_cannot_be_blank_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}

		// 重复新密码不为空
		if (TextUtils.isEmpty(reNewPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_reenter_password_cannot_be_blank_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}

		// 校验密码长度是否够
		if (!StringUtil.isPasswordValid(oldPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}

		if (!StringUtil.isPasswordValid(newPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}
		if (!StringUtil.isPasswordValid(reNewPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}

		// 检查两次输入密码是否一致
		if (!newPassword.equals(reNewPassword)) {
			// Only this path returns RESULT_CHECK_SECURITY_PWD_NOT_MATCH (-2); it is reached only
			// after all three fields have passed isPasswordValid.
			ToastUtil.showToastShort(context, R.string.sdk_passwords_do_not_match_message);
			return RESULT_CHECK_SECURITY_PWD_NOT_MATCH;
		}
		// Returns 1 only when every earlier check passed.
		return RESULT_CHECK_SECURITY_PWD_SUCCESS;
	}

	/**
	 * 设置密码,检查输入
	 * 
	 * @param context
	 * @param newPassword
	 * @param reNewPassword
	 * @return
	 */
	public static int checkSetSecurityPassword(Context context, String newPassword, String reNewPassword) {
		// 新密码不为空
		if (TextUtils.isEmpty(newPassword)) {
			// Follows the same order as checkModifySecurityPassword without the current-password
			// field: blanks, then validity, then equality.
			ToastUtil.showToastShort(context, R.string.sdk_new_password_cannot_be_blank_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}

		// 重复新密码不为空
		if (TextUtils.isEmpty(reNewPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_reenter_password_cannot_be_blank_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}

		// 校验密码长度是否够
		if (!StringUtil.isPasswordValid(newPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}
		if (!StringUtil.isPasswordValid(reNewPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}

		// 检查两次输入密码是否一致
		if (!newPassword.equals(reNewPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_passwords_do_not_match_message);
			return RESULT_CHECK_SECURITY_PWD_NOT_MATCH;
		}
		return RESULT_CHECK_SECURITY_PWD_SUCCESS;
	}

	/**
	 * 验证密码, 检查输入
	 * 
	 * @param context
	 * @param newPassword
	 * @return
	 */
	public static int checkVerifySecurityPassword(Context context, String newPassword) {
		// 新密码不为空
		if (TextUtils.isEmpty(newPassword)) {
			// The single field uses the new-password blank message and returns -1 on either
			// failure.
			ToastUtil.showToastShort(context, R.string.sdk_new_password_cannot_be_blank_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}

		// 校验密码长度是否够
		if (!StringUtil.isPasswordValid(newPassword)) {
			ToastUtil.showToastShort(context, R.string.sdk_password_out_of_range_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}
		return RESULT_CHECK_SECURITY_PWD_SUCCESS;
	}

	/**
	 * 邮箱验证码,检查输入
	 * 
	 * @param context
	 * @param verifyCode
	 * @return
	 */
	public static int checkSecurityPwdVerifyCode(Context context, String verifyCode) {
		// 邮箱验证码不为空
		if (TextUtils.isEmpty(verifyCode)) {
			ToastUtil.showToastShort(context, R.string.sdk_verification_code_cannot_be_blank_message);
			// Both a blank code and one rejected by isEmailVCodeValid return -1. Only the toast
			// text differs between the two cases.
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}

		// 邮箱验证码长度问题
		if (!StringUtil.isEmailVCodeValid(verifyCode)) {
			ToastUtil.showToastShort(context, R.string.sdk_verification_code_invalid_message);
			return RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE;
		}
		return RESULT_CHECK_SECURITY_PWD_SUCCESS;
	}

}
