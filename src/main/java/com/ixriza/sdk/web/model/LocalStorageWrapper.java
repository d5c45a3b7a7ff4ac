package com.ixriza.sdk.web.model;

import com.google.gson.JsonElement;
import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * Params of the page's localStorage calls: {key, item}. The item may be any JSON value.
 */
@IgnoreMembers
public class LocalStorageWrapper {
	private String key;
	private JsonElement item;

	public String getKey() {
		return key;
	}

	/**
	 * A string or number as its text, an object or array as its JSON text, null when absent.
	 */
	public String getItem() {
		if (item == null || item.isJsonNull()) {
			return null;
		}
		return item.isJsonPrimitive() ? item.getAsString() : item.toString();
	}
}
