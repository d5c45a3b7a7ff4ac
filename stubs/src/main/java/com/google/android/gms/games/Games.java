package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Stand-in for Google Play Games (com.google.android.gms.games, not served): the members the
 * account module calls. API is a real Api, so GoogleApiClient.Builder(...).addApi(API).build()
 * works; its client is that of a device without Play services: it never connects, and connect
 * reports SERVICE_MISSING. Every other call needs a connected client and fails as a call on an
 * unconnected one does.
 */
public final class Games {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Games.API",
            new Api.AbstractClientBuilder<MissingServiceClient, Api.ApiOptions.NoOptions>() {
                @Override
                public MissingServiceClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                        Api.ApiOptions.NoOptions options,
                                                        GoogleApiClient.ConnectionCallbacks callbacks,
                                                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new MissingServiceClient();
                }
            }, new Api.ClientKey<MissingServiceClient>());

    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final Achievements Achievements = new Achievements() {
        @Override
        public void unlock(GoogleApiClient client, String id) {
            throw notConnected();
        }

        @Override
        public void increment(GoogleApiClient client, String id, int numSteps) {
            throw notConnected();
        }

        @Override
        public Intent getAchievementsIntent(GoogleApiClient client) {
            throw notConnected();
        }
    };

    public static final Videos Videos = new Videos() {
        @Override
        public Intent getCaptureOverlayIntent(GoogleApiClient client) {
            throw notConnected();
        }
    };

    private Games() {
    }

    public static PendingResult<Status> signOut(GoogleApiClient client) {
        throw notConnected();
    }

    public static void setViewForPopups(GoogleApiClient client, View view) {
        throw notConnected();
    }

    public static PendingResult<GetServerAuthCodeResult> getGamesServerAuthCode(GoogleApiClient client, String serverClientId) {
        throw notConnected();
    }

    private static IllegalStateException notConnected() {
        return new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    public interface GetServerAuthCodeResult extends Result {
        String getCode();
    }

    public interface Achievements {
        void unlock(GoogleApiClient client, String id);

        void increment(GoogleApiClient client, String id, int numSteps);

        Intent getAchievementsIntent(GoogleApiClient client);
    }

    public interface Videos {
        Intent getCaptureOverlayIntent(GoogleApiClient client);
    }

    /** The Games client of a device without Play services. */
    static final class MissingServiceClient implements Api.Client {
        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return true;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return null;
        }
    }
}
