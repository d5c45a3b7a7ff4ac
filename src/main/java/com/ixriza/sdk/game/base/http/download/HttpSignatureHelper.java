/*
 * Builds request signatures: the parameters are sorted by key, written as JSON with Gson and
 * hashed with MD5 together with the application key.
 */
package com.ixriza.sdk.game.base.http.download;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class HttpSignatureHelper {

	private static final String UTF8 = "utf-8";

	private static class MapKeyComparator implements Comparator<String> {
		@Override
		public int compare(String left, String right) {
			return left.compareTo(right);
		}

	}

	/**
	 * 转换为容器的json
	 *
	 * @param params
	 *            容器对象
	 * @return json串
	 */
	public static String sortMapToJson(Map<String, Object> params) {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		return gson.toJson(params);
	}

	public static String generateSign(Map<String, Object> params) {
		Map<String, Object> sortedMap = sortMapByKey(params);
		return EncryptUtil.md5(sortMapToJson(sortedMap) + IxriZaGame.APPKEY);
	}

	/**
	 * 使用 Map按key进行排序
	 *
	 * @param map
	 *            参数Map
	 * @return 排序处理后的Map
	 */
	public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
		// Null or empty input gives null, which Gson writes as the text null, so such a signature
		// hashes null followed by the key.
		if (map == null || map.isEmpty()) {
			return null;
		}
		Map<String, Object> sortMap = new TreeMap<>(new MapKeyComparator());
		sortMap.putAll(map);
		return sortMap;
	}

	/**
	 * utf8格式urlencode
	 */
	public static String encode(Map<String, Object> params) throws UnsupportedEncodingException {
		// Encodes the parameters in their given order, not sorted.
		return URLEncoder.encode(sortMapToJson(params), UTF8);
	}
}
