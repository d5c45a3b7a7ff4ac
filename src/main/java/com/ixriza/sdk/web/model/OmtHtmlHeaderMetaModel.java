package com.ixriza.sdk.web.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * The page's ixriza-sdk-field metas: {withHeader: "true"/"false"}.
 */
@IgnoreMembers
public class OmtHtmlHeaderMetaModel {
	private boolean withHeader;

	public boolean isWithHeader() {
		return withHeader;
	}
}
