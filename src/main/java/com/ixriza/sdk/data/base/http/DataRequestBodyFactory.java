/*
 * Builds request bodies from two maps. The public map gets SDK version, original id, device id and
 * game version added. The business map is merged into device info, serialized to JSON and
 * URL-encoded as UTF-8. RequestBodyFactory.createRequestBody then joins the two parts.
 */
package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.data.analysis.event.DeviceInfo;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.factory.RequestBodyFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRequestBodyFactory {

	public static RequestBody createRequestBodyForAd(
			Map<String, Object> businessParameters,
			Map<String, Object> quasiPublicParameters) {

		// A map passed in is written into, so the caller sees the four added keys; null gets a
		// fresh map.
		if (quasiPublicParameters == null) {
			quasiPublicParameters = new HashMap<>();
		}
		// These are put after any caller values, so they replace caller entries with the same key.
		quasiPublicParameters.put("clientversion", SDKVersion.getSdkVersion());
		quasiPublicParameters.put("originalid", OriginalIdManager.getInstance().getOriginalId());
		quasiPublicParameters.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
		quasiPublicParameters.put("gameversion", IxriZaGame.GAME_VERSION);

		if (businessParameters == null) {
			businessParameters = new HashMap<>();
		}

		String bussiness = encodeWithDeviceInfo(businessParameters);

		return RequestBodyFactory.createRequestBody(quasiPublicParameters, bussiness);

	}

	public static RequestBody createRequestBodyForAd(Map<String, Object> businessParameters) {
		return createRequestBodyForAd(businessParameters, null);
	}

	private static String encodeWithDeviceInfo(Map<String, Object> map) {
		String result = null;
		try {
			result = URLEncoder.encode(convertJsonWithDeviceInfo(map), "UTF-8");
		} catch (UnsupportedEncodingException | JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String convertJsonWithDeviceInfo(Map<String, Object> map)
			throws JSONException {
		DeviceInfo deviceInfo = new DeviceInfo();
		JSONObject jo = deviceInfo.getInfo(Global.getAppContext());
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// Business keys overwrite device-info keys of the same name. Null values become ""
			// because JSONObject.put with null removes the key instead of storing it.
			jo.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		return jo.toString();
	}
}
