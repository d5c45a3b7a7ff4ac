package com.ixriza.sdk.web.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * Params of the page's saveImage call: {uri}.
 */
@IgnoreMembers
public class ImageWrapper {
	private String uri;

	public String getUri() {
		return uri;
	}
}
