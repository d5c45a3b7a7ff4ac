/*
 * Forwards each install broadcast it receives to the Kochava, AdWords conversion and Google
 * Analytics campaign receivers in turn. A single registered receiver therefore feeds all three
 * with the same context and intent.
 */
package com.ixriza.sdk.data.analysis.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.ads.conversiontracking.InstallReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.kochava.base.ReferralReceiver;

public class SDTrackInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){
        ReferralReceiver referralReceiver = new ReferralReceiver();
        referralReceiver.onReceive(context,intent);
        InstallReceiver installReceiver=new InstallReceiver();
        installReceiver.onReceive(context,intent);
        CampaignTrackingReceiver googleCampaignRec = new CampaignTrackingReceiver();
        googleCampaignRec.onReceive(context,intent);
    }
}
