package com.ixriza.sdk.web.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * Params of the page's isPackageInstalled call: {packageName}.
 */
@IgnoreMembers
public class PackageWrapper {
	private String packageName;

	public String getPackageName() {
		return packageName;
	}
}
