package com.ixriza.sdk.gamecore.event;

/**
 * Carries no data; IxriZaGame.reline posts it on the default EventBus.
 */
public class GameRelineEvent {
}
