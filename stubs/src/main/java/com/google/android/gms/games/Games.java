package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.ixriza.stub.backend.SignInServers;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.Set;

/**
 * Stand-in for Google Play Games (com.google.android.gms.games, not served): the members the
 * account module calls. API is a real Api, so GoogleApiClient.Builder(...).addApi(API).build()
 * works. Its client is Play Games on a device where one player is signed in: it needs Play services
 * (GoogleApiClient checks them first; see ShadowPlayServices), connects on the client's looper and
 * signs that player in; signOut signs the player out of the connected client. getGamesServerAuthCode
 * answers a code that SignInServers issues for the client id given and the signed-in player.
 * These calls need a connected client and fail as a call on an unconnected one does; the popup,
 * achievements and video calls, which nothing built reaches, always fail so.
 */
public final class Games {

    private static final Api.ClientKey<PlayGamesClient> KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Games.API",
            new Api.AbstractClientBuilder<PlayGamesClient, Api.ApiOptions.NoOptions>() {
                @Override
                public PlayGamesClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                   Api.ApiOptions.NoOptions options,
                                                   GoogleApiClient.ConnectionCallbacks callbacks,
                                                   GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new PlayGamesClient(looper, callbacks);
                }
            }, KEY);

    /** The player signed in to Play Games on this device. */
    private static final String PLAYER = "g" + Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE);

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
        connected(client).player = null;
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public static void setViewForPopups(GoogleApiClient client, View view) {
        throw notConnected();
    }

    public static PendingResult<GetServerAuthCodeResult> getGamesServerAuthCode(GoogleApiClient client, String serverClientId) {
        String player = connected(client).player;
        final Status status = player == null ? new Status(CommonStatusCodes.SIGN_IN_REQUIRED) : Status.RESULT_SUCCESS;
        final String code = player == null ? null : SignInServers.issue(SignInServers.GOOGLE, serverClientId, player);
        return PendingResults.immediatePendingResult(new GetServerAuthCodeResult() {
            @Override
            public String getCode() {
                return code;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    private static PlayGamesClient connected(GoogleApiClient client) {
        PlayGamesClient games = client.getClient(KEY);
        if (!games.isConnected()) {
            throw notConnected();
        }
        return games;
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

    /** The Games client: connects on its looper, signing the device's player in. */
    static final class PlayGamesClient implements Api.Client {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private volatile boolean connecting;
        private volatile boolean connected;
        /** The signed-in player; null after signOut. */
        private volatile String player;

        PlayGamesClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progress) {
            connecting = true;
            // No service is bound: one posted task reports SUCCESS and onConnected(null) whenever
            // the client is still connecting, so connecting never fails, where the real client
            // binds to Play services and can report a failure.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!connecting) {
                        return; // disconnected meanwhile
                    }
                    connecting = false;
                    connected = true;
                    player = PLAYER;
                    progress.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
                    callbacks.onConnected(null);
                }
            });
        }

        @Override
        public void disconnect() {
            connecting = false;
            connected = false;
            player = null;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return connecting;
        }

        /**
         * Empty, so no account or scopes are ever checked, where Play services clients request
         * their remote service here.
         */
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
