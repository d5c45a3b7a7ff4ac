package com.unity3d.player;

/**
 * Stand-in for the Unity engine's message entry: the game is not here, so each message to a game
 * object is printed as one line "<gameObject>.<method> <message>" on standard output.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + " " + message);
    }
}
