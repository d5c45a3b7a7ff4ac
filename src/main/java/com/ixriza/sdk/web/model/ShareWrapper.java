package com.ixriza.sdk.web.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.user.base.share.bean.ShareInfo;

/**
 * Params of the page's share call: {type, url, title, content, imageUrl}; type is an IxriZaShare code.
 */
@IgnoreMembers
public class ShareWrapper {
	private int type;
	private String url;
	private String title;
	private String content;
	private String imageUrl;

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public ShareInfo toShareInfo() {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setUrl(url);
		shareInfo.setTitle(title);
		shareInfo.setContent(content);
		shareInfo.setImageUrl(imageUrl);
		return shareInfo;
	}
}
