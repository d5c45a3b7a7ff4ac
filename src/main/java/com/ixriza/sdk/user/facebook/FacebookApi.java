/*
 * Wraps the Facebook login SDK behind one shared instance. initFacebookApi must run first to
 * create the CallbackManager, and the host activity must pass its results to onActivityResult so
 * the SDK can deliver them. login() and authorization() both register a callback and start a
 * read-permission login, and the isOnlyAuth flag each one sets decides whether a success goes to
 * the FBCallBackManager callback or to the OnFacebookLoginListener. Logging out revokes
 * permissions with a Graph DELETE and then clears the local session. Successful logins and logouts
 * are announced through FacebookDispatcher.
 */
package com.ixriza.sdk.user.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixriza.sdk.base.R;
import com.ixriza.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FacebookApi {

    private static final String TAG = FacebookApi.class.getName();

    // singleton class
    private volatile static FacebookApi instance = null;


    /**
     * These are the read permissions requested by both login() and authorization(). The static
     * block fills the list with public_profile only.
     */
    private static List<String> PERMISSION = new ArrayList<>();
    private CallbackManager callbackManager;
    /**
     * Holds the token from the most recent successful login and stays null until one occurs.
     */
    private String mFacekBookToken = null;

    private OnFacebookLoginListener listener = null;

    /**
     * authorization() sets this to true and login() resets it to false. It routes a success to
     * OnFBAuthCallBack instead of the listener, and it lets cancel and error reach
     * OnFBAuthCallBack at all.
     */
    private boolean isOnlyAuth = false;

    static {

        PERMISSION.add("public_profile");

    }

    public static FacebookApi getInstance() {
        if (instance == null) {
            synchronized (FacebookApi.class) {
                if (instance == null) {
                    instance = new FacebookApi();
                }
            }
        }
        return instance;
    }

    private FacebookApi() {

    }

    public void initFacebookApi(Activity activity) {
        try {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
            // If initialization throws, callbackManager stays null and onActivityResult then
            // forwards nothing.
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both login() and authorization() call this before starting a login, so the result reaches
     * the callback registered here.
     */
    private void initLoginManager(final Activity activity) {
        // The callback is tied to callbackManager, so it fires only after the activity result has
        // been passed through onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mFacekBookToken = loginResult.getAccessToken().getToken();
                FacebookDispatcher.getInstance().dispatchStatusChanged();
                Log.v(TAG, "FacebookAccessToken received");

                if (isOnlyAuth) {
                    OnFBAuthCallBack onFBAuthCallBack = FBCallBackManager.getInstance().getOnFBAuthCallBack();
                    if (onFBAuthCallBack != null) {
                        onFBAuthCallBack.onSuccess();
                    }
                } else {
                    if (null != listener) {
                        // A null or empty token shows a failure toast, and the listener gets no
                        // call in that case.
                        if (!TextUtils.isEmpty(mFacekBookToken)) {
                            listener.onLoginSuccess(mFacekBookToken);
                        } else {
                            ToastUtil.showToastShort(activity, R.string.sdk_facebook_connection_failed_message);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

                OnFBAuthCallBack onFBAuthCallBack = FBCallBackManager.getInstance().getOnFBAuthCallBack();
                if (onFBAuthCallBack != null) {
                    // Cancel and error reach the auth callback only in auth mode. The listener, if
                    // still set, is notified in either mode.
                    if (isOnlyAuth) {
                        onFBAuthCallBack.onCancel();
                    }
                }

                if (null != listener) {
                    listener.onLoginCancel();
                }
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();

                // If an authorization error occurs while a token is still present, the existing
                // session is logged out.
                if ((e instanceof FacebookAuthorizationException) && (AccessToken.getCurrentAccessToken() != null)) {
                    LoginManager.getInstance().logOut();
                }

                ToastUtil.showToastShort(activity, R.string.sdk_facebook_connection_failed_message);

                OnFBAuthCallBack onFBAuthCallBack = FBCallBackManager.getInstance().getOnFBAuthCallBack();
                if (onFBAuthCallBack != null) {
                    if (isOnlyAuth) {
                        onFBAuthCallBack.onFailed();
                    }
                }

                if (null != listener) {
                    listener.onLoginError();
                }
            }
        });
    }


    public void login(final Activity activity, OnFacebookLoginListener listener) {
        this.listener = listener;
        isOnlyAuth = false;
        // When a session already exists, its permissions are revoked first, and the new login
        // starts only inside the Graph callback.
        if (isLogin()) {
            onLogout(new LogoutCallback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    // super logs out and dispatches the status change before the new login begins.
                    super.onCompleted(response);
                    onLogin(activity);
                }
            });
        } else {
            onLogin(activity);
        }
    }

    public void logout() {
        onLogout(new LogoutCallback());
    }

    /**
     * onCompleted runs after the DELETE request whatever its outcome, because the response is
     * never inspected.
     */
    private class LogoutCallback implements GraphRequest.Callback {

        @Override
        public void onCompleted(GraphResponse response) {
            LoginManager.getInstance().logOut();
            FacebookDispatcher.getInstance().dispatchStatusChanged();
        }
    }

    private void onLogin(Activity activity) {
        initLoginManager(activity);
        LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSION);
    }


    private void onLogout(GraphRequest.Callback callback) {
        // Without a token, the callback is never invoked, so nothing is logged out or dispatched.
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        // A DELETE on /me/permissions revokes the permissions granted to the app on the Facebook
        // side.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, callback)
                .executeAsync();
    }

    public boolean isLogin() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Unlike login(), this keeps any existing session and leaves the current listener in place.
     */
    public void authorization(Activity activity) {
        isOnlyAuth = true;
        initLoginManager(activity);
        LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSION);
    }

    /**
     * After this call, results skip the listener until the next login() supplies a new one.
     */
    public void clearRefrence() {
        listener = null;
    }

}
