/*
 * Stand-in for Google Play services installed on the device (the real check looks for the Play services
 * app, signed by Google, which a Robolectric device has not). A Robolectric shadow of the served
 * GooglePlayServicesUtilLight, behind GooglePlayServicesUtil and GoogleApiAvailability: the device's Play
 * services are those of the served client library, so a request for that version or older answers
 * SUCCESS and a newer one SERVICE_VERSION_UPDATE_REQUIRED.
 * Used by tests (@Config(shadows = ...)) and by the start driver.
 */
package com.ixriza.stub.device;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtilLight.class)
public class ShadowPlayServices {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return minApkVersion <= GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }
}
