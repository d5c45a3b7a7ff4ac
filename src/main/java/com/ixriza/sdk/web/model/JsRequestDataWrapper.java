/*
 * Carries a request id, a JSON parameter string and a response data map for a JavaScript request,
 * converting to and from JSON with Gson. fromJson fills only requestId and params, while toJson
 * writes all three fields, including rspData.
 */
package com.ixriza.sdk.web.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.component.annotation.IgnoreClassAll;

import java.util.Map;

@IgnoreClassAll
public class JsRequestDataWrapper {
	private String requestId;
	private String params;
	private Map<String, Object> rspData;

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public Map<String, Object> getRspData() {
		return rspData;
	}

	public void setRspData(Map<String, Object> rspData) {
		this.rspData = rspData;
	}

	/**
	 * A new Gson with default settings leaves out fields that are null, so an unset rspData does
	 * not appear in the output.
	 */
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * The wrapper is created before parsing, so this never returns null; a parse error is printed
	 * and the fields read so far stay set.
	 */
	public static JsRequestDataWrapper fromJson(String jsonData) {
		JsRequestDataWrapper wrapper = null;
		try {
			wrapper = new JsRequestDataWrapper();
			// 解析
			JsonParser parser = new JsonParser();
			JsonObject object = parser.parse(jsonData).getAsJsonObject();
			// A missing key makes get return null, so that case is skipped before the isJsonNull
			// call.
			JsonElement e = object.get("requestId");
			if (e != null && !e.isJsonNull()) {
				wrapper.requestId = e.getAsString();
			}

			e = object.get("params");
			if (!e.isJsonNull()) {
				// params is kept as the object's serialized text, so a non-object value throws and
				// is caught below.
				wrapper.params = e.getAsJsonObject().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wrapper;
	}
}
