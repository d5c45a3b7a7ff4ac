package com.ixriza.sdk.web.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * Params of the page's openLink / openGooglePlayLink calls: {link}.
 */
@IgnoreMembers
public class LinkWrapper {
	private String link;

	public String getLink() {
		return link;
	}
}
