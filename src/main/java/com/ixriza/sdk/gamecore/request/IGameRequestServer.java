package com.ixriza.sdk.gamecore.request;

/**
 * The game side: receives the SDK's requests (method and encoded data) and answers through
 * IxriZaGame.response.
 */
public interface IGameRequestServer {
    void onReceiveGameRequest(String method, String data);
}
