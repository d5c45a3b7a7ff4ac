/*
 * Holds the web module's shared constants: the custom scheme and the MIME type and encoding of the
 * image responses SocialWebViewActivity builds for it, size limits, request codes, page URL
 * parameter keys and response field keys.
 */
package com.ixriza.sdk.web;

import com.ixriza.sdk.base.Global;

public interface WebConstants {

    String CHOOSE_IMAGE_TYPE            = "image/*";
    String DEFAULT_CHOOSE_FILE_TYPE     = "*/*";

    String IMAGE_MIME_TYPE              = "image/jpg";

    /**
     * URLs starting with this prefix are intercepted; the text after it is a local image path.
     */
    String WEB_IMAGE_PROTOCOL           = "social-web-image://";

    int    CHOOSE_FILE_REQUEST_CODE     = 8888;

    String DEFAULT_HTTP_REQUEST_URL     = "http://www.google.com/";

    String ENCODING_UTF_8               = "UTF-8";

    String DEFAULT_SAVE_IMAGE_DIR       = Global.BASE_DIR + "image";

    int DEFAULT_UPLOAD_SIZE = 1280;


    String PAGE_URL_KEY_ACTION          = "action";
    String PAGE_URL_KEY_VERSION         = "version";
    String PAGE_URL_KEY_GAME_ID         = "gameid";
    String PAGE_URL_KEY_PARAM_FREFIX    = "param_";
    int    MAX_EXECUTE_THREAD_COUNT     = 5;


    String RESPONSE_RESULT_KEY          = "result";
    String RESPONSE_DATA_KEY            = "data";
    String RESPONSE_PATH_KEY            = "path";
    String RESPONSE_CONTENT_PATH_KEY    = "contentPath";
}
