package com.ixriza.sdk.web.model;

import com.google.gson.JsonElement;
import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * Params of the page's uploadImage call: {url, path, width, height, params}.
 */
@IgnoreMembers
public class UploadWrapper {
	private String url;
	private String path;
	private int width;
	private int height;
	private JsonElement params;

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The params sent with the file, as JSON text; null when absent.
	 */
	public String getParams() {
		if (params == null || params.isJsonNull()) {
			return null;
		}
		return params.isJsonPrimitive() ? params.getAsString() : params.toString();
	}
}
