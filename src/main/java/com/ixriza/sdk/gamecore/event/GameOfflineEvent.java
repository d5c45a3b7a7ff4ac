package com.ixriza.sdk.gamecore.event;

/**
 * Carries no data; IxriZaGame.offline posts it on the default EventBus.
 */
public class GameOfflineEvent {
}
