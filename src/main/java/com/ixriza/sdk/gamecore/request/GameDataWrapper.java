/*
 * Copies a GameRequest's id, method and parameter into a plain object that carries only these
 * three values, so it can be serialized.
 */
package com.ixriza.sdk.gamecore.request;

/**
 * What travels between the SDK and the game, as JSON: {"requestId","method","parameter"}.
 */
public class GameDataWrapper {
    private String requestId;
    private String method;
    private String parameter;

    public String getRequestId() {
        return requestId;
    }

    public String getParameter() {
        return parameter;
    }

    /**
     * The request's callback is not copied. The request must not be null.
     */
    public static GameDataWrapper fromRequest(GameRequest request) {
        GameDataWrapper wrapper = new GameDataWrapper();
        wrapper.requestId = request.getId();
        wrapper.method = request.getMethod();
        wrapper.parameter = request.getParam();
        return wrapper;
    }
}
