package com.ixriza.sdk.gamecore.event;

/**
 * Carries no data; IxriZaGame.quitAlliance posts it on the default EventBus.
 */
public class AllianceQuitEvent {
}
