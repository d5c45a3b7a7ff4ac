/*
 * Holds a list of permission names with request and denied messages. The list is handed out as an
 * array, and a missing or empty list is treated the same way by both accessors.
 */
package com.ixriza.sdk.web.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

import java.util.List;

@IgnoreMembers
public class PermissionWrapper {
	private List<String> permissions;
	private String requestMsg;
	private String deniedMsg;

	/**
	 * Returns a new array filled from the list, or a zero-length array when the list is null or
	 * empty, so callers never receive null.
	 */
	public String[] getPermissions() {
		if (permissions == null || permissions.size() == 0) {
			return new String[0];
		}

		String[] results = new String[permissions.size()];
		permissions.toArray(results);
		return results;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	public boolean isPermissionsEmpty() {
		return permissions == null || permissions.size() == 0;
	}

	public String getRequestMsg() {
		return requestMsg;
	}

	public void setRequestMsg(String requestMsg) {
		this.requestMsg = requestMsg;
	}

	public String getDeniedMsg() {
		return deniedMsg;
	}

	public void setDeniedMsg(String deniedMsg) {
		this.deniedMsg = deniedMsg;
	}
}
