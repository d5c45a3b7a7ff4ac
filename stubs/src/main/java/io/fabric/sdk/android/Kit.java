package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit base class (crash reporting is not part of this build): holds nothing.
 */
public abstract class Kit {
}
