package com.ixriza.sdk.gamecore.request;

/**
 * The SDK side: sends requests to the game and matches the game's replies to them.
 */
public interface IGameRequestClient {
    void onReceiveResponse(String response);

    void request(GameRequest request);

    void cancelAll();
}
