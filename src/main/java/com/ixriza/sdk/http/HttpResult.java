package com.ixriza.sdk.http;

import com.ixriza.sdk.base.http.RtnCodeConstants;

/**
 * Response envelope of every SDK request: a return code, a message, and rspdata, the URL-encoded
 * JSON text of the answer (HttpResultSubscriber decodes it before onSuccess).
 */
public class HttpResult {
    private String rtncode;
    private String rtnmsg;
    private String rspdata;

    public boolean isSuccess() {
        return RtnCodeConstants.SUCCESS.equals(rtncode);
    }

    public String getRtncode() {
        return rtncode;
    }

    public String getRtnmsg() {
        return rtnmsg;
    }

    public String getRspdata() {
        return rspdata;
    }
}
