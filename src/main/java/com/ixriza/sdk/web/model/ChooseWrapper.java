/*
 * Holds a choice type together with a request message and a denied message, exposed through plain
 * getters and setters with no checks or defaults.
 */
package com.ixriza.sdk.web.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class ChooseWrapper {
	private String type;
	private String requestMsg;
	private String deniedMsg;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
