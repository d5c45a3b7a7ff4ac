/*
 * Builds links to form web pages. getBaseUrl takes the form address from the loaded system
 * settings, falls back to a server default, and makes the address end in "?".
 * appendParamsIfIsFormUrl rewrites only URLs that start with that base. It keeps their id query
 * value and replaces the rest with FormParameter output. generateFormUrl keeps the given URL
 * instead and appends appid, entry, lang, timestamp and userid. It then signs them with an MD5
 * over a fixed-order string plus the app key.
 */
package com.ixriza.sdk.support.form;

import android.net.Uri;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.MD5Util;
import com.ixriza.sdk.utils.StringUtil;

/**
 * 处理SDK跳转第三方H5
 */
public class FormUrl {

	public static String getBaseUrl() {
		SysSettingsWrapper settings = SysSettingsManager.getInstance().loadSettings();

		// Missing settings give an empty string, which the check below replaces with the default
		// address.
		String formUrl = settings == null?"":settings.getFormUrl();

		if (StringUtil.isEmpty(formUrl)) {
			formUrl = ServerUrlManager.BASE_FORM_URL;
		}

		// A base without a trailing "?" gets one, so query text can be concatenated directly.
		return formUrl.endsWith("?")?formUrl : formUrl + "?";
	}

	/**
	 * 判断是否是问卷地址，如果是则添加参数
	 * @param url
	 */
	public static String appendParamsIfIsFormUrl(String url, String entry) {
		if (url == null) {
			return "";
		}
		String baseFormUrl = getBaseUrl();
		if (url.startsWith(baseFormUrl)) {
			return appendParams(url, entry,baseFormUrl);
		} else {
			return url;
		}
	}

	/**
	 * 调查问卷添加参数
	 * @param url
	 * @param entry
	 * @return
	 */
	public static String appendParams(String url, String entry, String base) {
		try {
			// 获取问卷id
			String id = Uri.parse(url).getQueryParameter("id");
			if (id == null) {
				id = "";
			}

			FormParameter formParameter = new FormParameter();
			formParameter.setEntry(entry);
			formParameter.setLang(Global.getAppLanguage());
			formParameter.setTimestamp(System.currentTimeMillis());
			formParameter.setUserid(UserProvider.getUserId());
			formParameter.setId(id);

			// The rest of the original URL is dropped; only its id value is carried on, through
			// FormParameter. On any exception the unchanged url is returned.
			url = base + formParameter.toPrames();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * 生成问卷地址
	 * @param baseUrl
	 * @param entry
	 * @return
	 */
	public static String generateFormUrl(String baseUrl, String entry) {
		try {
			Uri baseUrlParse = Uri.parse(baseUrl);

			String id = baseUrlParse.getQueryParameter("id");
			if (id == null)
				id = "";

			String appid = IxriZaGame.APPID;
			String lang = Global.getAppLanguage();
			String timestamp = String.valueOf(System.currentTimeMillis());
			String userId = UserProvider.getUserId();

			Uri.Builder builder = baseUrlParse.buildUpon();
			builder.appendQueryParameter("appid", appid);
			builder.appendQueryParameter("entry", entry);
			builder.appendQueryParameter("lang", lang);
			builder.appendQueryParameter("timestamp", timestamp);
			builder.appendQueryParameter("userid", userId);

			String appidStr = "appid=" + appid;
			String entryStr = "entry=" + entry;
			String idStr = "id=" + id;
			String langStr = "lang=" + lang;
			String timestampStr = "timestamp=" + timestamp;
			String useridStr = "userid=" + userId;

			// The sign string orders the keys alphabetically and includes id, which is not
			// appended again because it already sits in the base URL's query. The app key is added
			// just before hashing.
			String signStr = appidStr + "&" + entryStr + "&" + idStr + "&" + langStr + "&" + timestampStr + "&"
					+ useridStr;
			String sign = MD5Util.ONEMD5(signStr + IxriZaGame.APPKEY);
			builder.appendQueryParameter("sign", sign);
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any exception the caller gets the unsigned base URL back.
		return baseUrl;
	}

}
