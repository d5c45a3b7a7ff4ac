/*
 * Builds request bodies carrying SDK-level fields: client version, session id, original id, device
 * id and game version. These fields go to RequestBodyFactory as extra parameters, which merges
 * them over its own common fields, encodes the request data and signs everything. The three
 * overloads differ only in what else enters the extras map: nothing, caller extras, or a source
 * value. The ids and session are read on every call, so each body reflects their values at that
 * moment.
 */
package com.ixriza.sdk.base.http;

import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.gamecore.IxriZaGame;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class SdkRequestBodyFactory {

    /**
     * 所有的SDK内调用接口的地方都需要调用这个方法来创建
     * @param reqDataMap 请求体参数，可以为null
     * @return
     */
    public static RequestBody createRequestBody(Map<String, Object> reqDataMap) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientversion", SDKVersion.getSdkVersion());
        map.put("sessionid", UserProvider.getSessionId());
        map.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        map.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        map.put("gameversion", IxriZaGame.GAME_VERSION);

        // A null reqDataMap is allowed; downstream it becomes an encoded empty JSON object.
        return RequestBodyFactory.createRequestBody(map, reqDataMap);
    }

    /**
     * 所有的SDK内调用接口的地方都需要调用这个方法来创建
     * @param extraUrlParams 额外的公共参数
     * @param reqDataMap 请求体参数，可以为null
     * @return
     */
    public static RequestBody createRequestBody(Map<String, Object> extraUrlParams, Map<String, Object> reqDataMap) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientversion", SDKVersion.getSdkVersion());
        map.put("sessionid", UserProvider.getSessionId());
        map.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        map.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        map.put("gameversion", IxriZaGame.GAME_VERSION);

        // Caller extras are added last, so a key such as "deviceid" here replaces the SDK value.
        // Passed on as extras, such keys can also override RequestBodyFactory's defaults, like
        // "platform".
        if (extraUrlParams != null && !extraUrlParams.isEmpty()) {
            map.putAll(extraUrlParams);
        }

        return RequestBodyFactory.createRequestBody(map, reqDataMap);
    }

    /**
     * 所有的SDK内调用接口的地方都需要调用这个方法来创建
     * @param reqDataMap 请求体参数，可以为null
     * @param source 请求来源
     * @return
     */
    public static RequestBody createRequestBody(Map<String, Object> reqDataMap, String source) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientversion", SDKVersion.getSdkVersion());
        // The source value travels with the other extras and is therefore covered by the
        // signature.
        map.put("source", source);

        map.put("sessionid", UserProvider.getSessionId());
        map.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        map.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        map.put("gameversion", IxriZaGame.GAME_VERSION);

        return RequestBodyFactory.createRequestBody(map, reqDataMap);
    }

}
