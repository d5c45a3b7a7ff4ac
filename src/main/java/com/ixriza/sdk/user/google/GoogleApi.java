/*
 * Holds one shared Google Play Games client for the SDK and connects it in four modes: explicit
 * login with a callback, silent startup authorisation, or on demand before opening achievements or
 * the video capture overlay. Callers pick a mode by setting the isOnlyAuth, isLoginByDisplay and
 * isLoginByRecord flags before connecting. onConnected then starts GetTokenTask, which fetches a
 * server auth code into gameAuthCode and acts on those flags. The flags are reset when the task
 * ends. initGoogleGamesApi must build the client before signOutAndReconnect runs, and the host
 * activity must forward onActivityResult here for sign-in resolution and user refusal to be
 * handled.
 */
package com.ixriza.sdk.user.google;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.component.widget.dialog.SimpleProgressHelper;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.user.CallBackManager;
import com.ixriza.sdk.user.OnGoogleLoginListener;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.UserCache;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.BaseUserCache;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.utils.ToastUtil;

/**
 * Google的Api
 */
public class GoogleApi implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Built once by initGoogleGamesApi and reused for the lifetime of the singleton; later calls
     * keep the activity the first builder received.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell the sign-in
     * resolution, achievements screen and capture overlay apart; they only need to be distinct.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_DISPLAY_ACHIEVEMENT = 9002;
    private static final int RC_RECORD = 9003;

    /**
     * Mode flags read by onConnected and GetTokenTask; with all three false the connection is
     * treated as an explicit login that shows progress and reports the code to onAuthCallBack.
     */
    private boolean isLoginByDisplay = false;
    private boolean isLoginByRecord = false;
    private boolean isOnlyAuth = false;

    private Activity mActivity;
    /**
     * Last server auth code stored by GetTokenTask, later passed to checkGoogleStatus and
     * bindWithGoogleGames.
     */
    private String gameAuthCode = null;
    private OnAuthCallBack onAuthCallBack;
    private GetTokenTask mGetTokenTask;
    /**
     * Step count and, below, achievement id are stored so doIncrement and doUnlock can read them
     * without parameters.
     */
    private int mStep;


    /**
     * The holder class is initialised by the JVM on first access, so the single instance is
     * created lazily and exactly once.
     */
    public static GoogleApi getInstance() {
        return SingleTonHolder.instance;
    }

    /**
     * Shared retry counter for juageIsNeedCheckGoogleStatus; it starts at 1 and is not reset when
     * a check succeeds.
     */
    private int mRetryCount = 1;

    private static class SingleTonHolder {
        private static GoogleApi instance = new GoogleApi();
    }

    private GoogleApi() {
    }

    /**
     * 初始化googleGamesApi
     */
    public void initGoogleGamesApi(Activity activity) {
        mActivity = activity;
        // The null check makes repeated calls cheap: only the first call builds the client, with
        // Games API, games scope and profile scope.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .addScope(new Scope("profile")).build();
        }
    }

    /**
     * 连接Google
     */
    public void connectToGoogle(Activity activity, OnAuthCallBack callBack) {
        mActivity = activity;
        this.onAuthCallBack = callBack;
        isOnlyAuth = false;
        // When Play services are unavailable an error dialog is shown and no connection is
        // attempted, so callBack is never called.
        if (checkGoogleServiceAvailable(activity))
            signOutAndReconnect();
    }

    /**
     * 获取自动授权的code
     */
    public String getAvailableAuthCode() {
        String authCode = null;
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            String clientId = GoogleManager.getInstance().getGoogleClientId();
            if (!TextUtils.isEmpty(clientId)) {
                // await() blocks until the request completes, so this method belongs off the main
                // thread; it returns null when the client is not connected, the client id is empty
                // or the request fails, and unlike GetTokenTask it does not update gameAuthCode.
                Games.GetServerAuthCodeResult authCodeResult = Games.getGamesServerAuthCode(mGoogleApiClient, clientId).await();
                if (authCodeResult.getStatus().isSuccess()) {
                    authCode = authCodeResult.getCode();
                    LogUtil.d("getAvailableAuthCode(GoogleApi.java:94)-->>GameServerAuthCode obtained");
                }
            }
        }
        return authCode;
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is simply reconnected, which leads back to onConnected and starts
        // another token task.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Using RC_SIGN_IN routes the result of any resolution screen to the first branch of
        // onActivityResult; with no stored activity no resolution is started.
        resolveConnectionFailure(mActivity, mGoogleApiClient, connectionResult, RC_SIGN_IN);
    }

    /**
     * Set by signOutAndReconnect just before connecting; onConnected compares against it to detect
     * a connection that returns within 3 seconds.
     */
    private long mConnectTime;


    /**
     * 连接google成功
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Example: signOutAndReconnect at t=0 and onConnected at 1200 ms gives 1200 < 3000, so the
        // client signs out and reconnects once more instead of fetching a code; at 3500 ms the
        // normal path runs.
        if (mConnectTime > 0 && System.currentTimeMillis() - mConnectTime < 3000) {
            //重新连接后3秒之内立马又连上了，再次登出并重新连接
            if (mGoogleApiClient != null) {
                if (mGoogleApiClient.isConnected()) {
                    Games.signOut(mGoogleApiClient);
                    mGoogleApiClient.disconnect();
                }
                mGoogleApiClient.connect();
            }
            // Clearing the timestamp lets the next onConnected, from the reconnect just started,
            // take the normal path instead of looping.
            mConnectTime = 0;
            return;
        }
        // After clearRefrence the activity is null, so a late connection starts no token task and
        // opens no screens.
        if (mActivity == null) return;
        // A new task object is needed on each connection because an AsyncTask instance can execute
        // only once; the argument is ignored by doInBackground.
        mGetTokenTask = new GetTokenTask();
        mGetTokenTask.execute("");
        if (isLoginByDisplay) doDisplay();
        if (isLoginByRecord) doRecord();
    }

    /**
     * Set by unlockAchievement and incrementAchievement even when they end up doing nothing.
     */
    private String mAchievementId;

    /**
     * 解锁成就
     */
    public void unlockAchievement(String achievementId) {
        mAchievementId = achievementId;
        LogUtil.d("unlockAchievement(GoogleApi.java:190)-->>调用解锁成就");
        // Achievements are only sent when the current account has a Google name and the client is
        // already connected; this method never starts a connection itself.
        if (AccountManager.getInstance().getCurrentLoginAccount() != null
                && !TextUtils.isEmpty(AccountManager.getInstance().getCurrentLoginAccount().getGoogleName())) {
            LogUtil.d("unlockAchievement(GoogleApi.java:194)-->>已绑定Google，准备解锁");
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                doUnlock();
                LogUtil.d("unlockAchievement(GoogleApi.java:203)-->>解锁成就成功");
            }
        } else {
            LogUtil.d("unlockAchievement(GoogleApi.java:213)-->>未绑定google，不执行解锁");
        }
    }

    /**
     * 增量成就
     */
    public void incrementAchievement(String achievementId, int step) {
        // Same gating as unlockAchievement; mStep is the amount added to the achievement's
        // progress.
        mAchievementId = achievementId;
        mStep = step;
        LogUtil.d("incrementAchievement(GoogleApi.java:208)-->>调用增量成就");
        if (AccountManager.getInstance().getCurrentLoginAccount() != null
                && !TextUtils.isEmpty(AccountManager.getInstance().getCurrentLoginAccount().getGoogleName())) {
            LogUtil.d("incrementAchievement(GoogleApi.java:212)-->>已绑定Google，准备增量");
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                doIncrement();
                LogUtil.d("incrementAchievement(GoogleApi.java:221)-->>增量成就成功");
            }
        } else {
            LogUtil.d("incrementAchievement(GoogleApi.java:231)-->>未绑定google，不执行增量");
        }
    }

    private void doUnlock() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Attaches Play Games popups to the game activity's content view so the unlock banner
            // appears over the game; Global.getGameActivity() must return a live activity here.
            Games.setViewForPopups(mGoogleApiClient, Global.getGameActivity().getWindow().getDecorView().findViewById(android.R.id.content));
            Games.Achievements.unlock(mGoogleApiClient,
                    mAchievementId);
            LogUtil.d("doUnlock(GoogleApi.java:242)-->>成就成功解锁");
        }
    }

    private void doIncrement() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Games.setViewForPopups(mGoogleApiClient, Global.getGameActivity().getWindow().getDecorView().findViewById(android.R.id.content));
            Games.Achievements.increment(mGoogleApiClient,
                    mAchievementId, mStep);
            LogUtil.d("doIncrement(GoogleApi.java:259)-->>成就成功增量");
        }
    }

    private void doDisplay() {

        // The login listener is told of success before the achievements screen opens;
        // RC_DISPLAY_ACHIEVEMENT lets onActivityResult handle the 10001 result this screen can
        // return.
        OnGoogleLoginListener listener = CallBackManager.getInstance().getOnGoogleLoginListener();
        if (listener != null) {
            // 登录成功, 打开成就界面
            listener.onLoginSuccess();
        }
        Global.getGameActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_DISPLAY_ACHIEVEMENT);
    }

    /**
     * 是否通过Google登录
     *
     * @return true 是，否则不是
     */
    public boolean isLoginByGoogle() {
        // True only when a current account exists, it carries a Google name and the client is
        // connected at this moment.
        if (AccountManager.getInstance().getCurrentLoginAccount() == null) {
            return false;
        }
        if (!TextUtils.isEmpty(AccountManager.getInstance().getCurrentLoginAccount().getGoogleName())
                && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清除之前的授权缓存重新授权
     */
    public void signOutAndReconnect() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
        // The timestamp is taken before connect() so that a quick reconnect is caught by the
        // 3-second check in onConnected; the client must already be built.
        mConnectTime = System.currentTimeMillis();
        mGoogleApiClient.connect();
    }

    /**
     * 初始化查询google授权
     */
    public void initializeGoogleGamesAuth(final Activity activity) {
        // Silent mode: with isOnlyAuth set and no callback, GetTokenTask shows no progress and
        // reports no login.
        onAuthCallBack = null;
        isOnlyAuth = true;
        LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:311)-->>读缓存");
        AccountInfo cacheAccount = BaseUserCache.getInstance().getLastLoginedAccount();
        if (cacheAccount != null) {
            LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:316)-->>缓存有数据");
            // A connection is attempted for guests and for accounts with a bound Google name, and
            // only while no refusal is stored; formal accounts without a Google name are never
            // authorised here.
            if (cacheAccount.isGuest()) {
                // 游客，需要自动授权
                LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:321)-->>是游客账号");
                boolean isAuthRefused = UserCache.getInstance().getGoogleAuthRefused();
                if (!isAuthRefused) {
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.connect();
                    }
                } else {
                    LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:331)-->>已拒绝过授权，不授权");
                }
            } else {
                // 正式帐号，需要判断缓存里面是否已经绑定Google帐号
                if (!TextUtils.isEmpty(cacheAccount.getGoogleName())) {
                    LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:337)-->>是正式账号并已绑定google");
                    boolean isAuthRefused = UserCache.getInstance().getGoogleAuthRefused();
                    if (mGoogleApiClient != null && !isAuthRefused) {
                        LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:342)-->>为拒绝过授权，执行授权");
                        mGoogleApiClient.connect();
                    } else {
                        LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:347)-->>已拒绝过授权，不授权");
                    }
                } else {
                    LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:353)-->>是正式账号并未绑定google，不执行授权");
                }
            }
        } else {
            LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:359)-->>缓存无数据");
            // 缓存里面没有数据时，只处理游客自动授权
            LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:363)-->>是游客，授权");
            // With no cached account the code behaves as for a guest: connect unless the user has
            // refused before.
            boolean isAuthRefused = UserCache.getInstance().getGoogleAuthRefused();
            if (!isAuthRefused) {
                LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:367)-->>未拒绝过授权，授权");
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                }
            } else {
                LogUtil.d("initializeGoogleGamesAuth(GoogleApi.java:374)-->>已拒绝过授权，不授权");
            }
        }
    }


    /**
     * 登陆和切换账号后调用，检测google账号是否与sdk账号绑定的一致
     */
    public void checkAccountIsConsistent(final Activity activity, final AccountInfo account) {
        LogUtil.d("checkAccountIsConsistent(GoogleApi.java:386)-->>是否是重新加载游戏");
        // When the game is being reloaded the check is skipped entirely.
        if (Global.isReloadGame()) {
            LogUtil.d("checkAccountIsConsistent(GoogleApi.java:392)-->>是重新加载游戏，不做任何操作");
        } else {
            LogUtil.d("checkAccountIsConsistent(GoogleApi.java:397)-->>不是重新加载游戏");
            juageIsNeedCheckGoogleStatus(activity, account);
        }
        LogUtil.d("checkAccountIsConsistent(GoogleApi.java:402)-->>重置状态");
        // The reload flag is cleared on every path, so only the first call after a reload skips
        // the check.
        Global.setIsReloadGame(false);
    }

    private void juageIsNeedCheckGoogleStatus(final Activity activity, final AccountInfo account) {
        LogUtil.d("juageIsNeedCheckGoogleStatus(GoogleApi.java:412)-->>初始化是否有授权过google");
        // Connected means an earlier token task may have set gameAuthCode, which the server check
        // compares with the user id.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LogUtil.d("juageIsNeedCheckGoogleStatus(GoogleApi.java:416)-->>初始化有授权过google");
            LogUtil.d("验证绑定的Google账号是否与当前授权的google账号一致");
            GoogleManager.getInstance().checkGoogleStatus(activity, account.getUserId(), gameAuthCode);
        } else {
            LogUtil.d("juageIsNeedCheckGoogleStatus(GoogleApi.java:433)-->>初始化没有授权过google");
            //未连接时每2秒重新检测一次，最多重试5次
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: a failed check at t=0 posts a retry; at 2 s the count is 1 so it
                    // checks again and becomes 2, and so on until the check at 10 s raises it to
                    // 6, after which the runnable at 12 s only sets the count to 0 and stops. Each
                    // disconnected check posts its own follow-up, so a successful connection ends
                    // the chain.
                    if (mRetryCount <= 5) {
                        juageIsNeedCheckGoogleStatus(activity, account);
                        LogUtil.d("run(GoogleApi.java:457)-->>第" + (mRetryCount) + "次重试");
                        mRetryCount++;
                    } else {
                        mRetryCount = 0;
                    }
                }
            }, 2000);
        }
    }

    /**
     * 打开成就界面，未授权时先授权
     */
    public void displayAchievement() {
        LogUtil.d("displayAchievement(GoogleApi.java:473)-->>打开成就");
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LogUtil.d("displayAchievement(GoogleApi.java:478)-->>已授权google，直接打开成就");
            doDisplay();
        } else {
            LogUtil.d("displayAchievement(GoogleApi.java:485)-->>未授权google，授权");
            // The flag makes onConnected call doDisplay once the connection is made; clearing the
            // callback keeps a pending login callback from firing for this connection.
            isLoginByDisplay = true;
            onAuthCallBack = null;
            initGoogleGamesApi(Global.getGameActivity());
            mGoogleApiClient.connect();
        }
    }

    /**
     * 显示录屏界面
     */
    public void showVideoOverlay() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            doRecord();
        } else {
            LogUtil.d("showVideoOverlay(GoogleApi.java:502)-->>未授权google，授权");
            // Same pattern as displayAchievement, but onConnected opens the capture overlay
            // instead of achievements.
            isLoginByRecord = true;
            onAuthCallBack = null;
            initGoogleGamesApi(Global.getGameActivity());
            mGoogleApiClient.connect();
        }
    }

    private void doRecord() {
        // Any exception from building or launching the overlay intent is reported as recording not
        // supported instead of propagating.
        try {
            Intent overlayIntent = Games.Videos.getCaptureOverlayIntent(mGoogleApiClient);
            Global.getGameActivity().startActivityForResult(overlayIntent, RC_RECORD);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastLong(Global.getAppContext(), R.string.sdk_record_video_not_support_message);
        }
    }

    /**
     * Google登录流程回调的方法
     */
    private boolean resolveConnectionFailure(Activity activity,
                                             GoogleApiClient client, ConnectionResult connectionResult, int requestCode) {
        // Returns true only when the resolution screen was launched; its outcome arrives later in
        // onActivityResult under requestCode.
        if (connectionResult.hasResolution() && activity != null) {
            try {
                connectionResult.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                client.connect();
                return false;
            }
        } else {
            // not resolvable
            return false;
        }
    }

    /**
     * activity的回调，判断google授权的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK means the user resolved the problem, so connecting again should now reach
        // onConnected.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                //用户允许连接到google play service
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //用户选择取消
                LogUtil.d("onActivityResult(GoogleApi.java:468)-->>用户取消授权, 标记为已经被拒绝");
                // The stored refusal stops initializeGoogleGamesAuth from auto-connecting on later
                // starts; the mode flags are left as they were.
                UserCache.getInstance().saveGoogleAuthRefused(true);
            } else {
                // Any other result ends the pending attempt, so the flags are cleared here since
                // no token task will run to reset them.
                isOnlyAuth = false;
                isLoginByDisplay = false;
                isLoginByRecord = false;
                ToastUtil.showToastShort(Global.getAppContext(), R.string.sdk_google_connection_failed_message);
            }
        }
        // Checked independently of the sign-in branch: this result code from the achievements
        // screen disconnects the client and records a refusal, as the log message states.
        if (requestCode == RC_DISPLAY_ACHIEVEMENT && resultCode == 10001) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
            LogUtil.d("onActivityResult(GoogleApi.java:579)-->>用户退出登录, 标记为已经被拒绝");
            UserCache.getInstance().saveGoogleAuthRefused(true);
        }
    }

    /**
     * 检测google服务是否可用
     */
    private boolean checkGoogleServiceAvailable(Activity activity) {
        Integer status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (status == ConnectionResult.SUCCESS) {
            //google play service 可用
            return true;
        }
        //status有误，显示alert对话框提示用户错误细节
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, activity, 0);
        // The dialog can be null for some status codes, in which case the user sees nothing and
        // the method still returns false.
        if (dialog != null) {
            dialog.show();
        }
        return false;
    }

    /**
     * 获取授权code，并显示正在连接google
     */
    public class GetTokenTask extends AsyncTask<String, String, String> {

        /**
         * Created only for explicit logins, so it stays null in silent, achievement and recording
         * modes.
         */
        private SimpleProgressHelper mSimpleProgressHelper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The flags are read here on the main thread before the background work starts.
            if (!isOnlyAuth && !isLoginByDisplay && !isLoginByRecord) {
                mSimpleProgressHelper = new SimpleProgressHelper();
                mSimpleProgressHelper.show(mActivity);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String code = null;
            try {
                String clientId = GoogleManager.getInstance().getGoogleClientId();
                if (!TextUtils.isEmpty(clientId)) {
                    // Runs on the worker thread; await() blocks until the code request finishes.
                    Games.GetServerAuthCodeResult authCodeResult = Games.getGamesServerAuthCode(mGoogleApiClient, clientId).await();
                    if (authCodeResult.getStatus().isSuccess()) {
                        code = authCodeResult.getCode();
                        // Stored on the singleton so later calls such as checkGoogleStatus and
                        // bindWithGoogleGames can reuse the code after this task has ended.
                        gameAuthCode = code;
                        LogUtil.d("doInBackground(GoogleApi.java:148)-->>GameServerAuthCode obtained");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When this request fails, null is returned even if the field holds a code an earlier
            // run stored.
            return code;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty result covers a missing client id, a failed request and an exception in
            // doInBackground.
            if (TextUtils.isEmpty(s)) {
                ToastUtil.showToastLong(Global.getAppContext(), R.string.sdk_google_connection_failed_message);
            } else {
                if (onAuthCallBack != null && !isOnlyAuth) {
                    onAuthCallBack.onLoginSuccess(s);
                }
                // When the connection was made only to open achievements or recording and the
                // current account has no Google name yet, the account is bound using the stored
                // code.
                if (isLoginByDisplay || isLoginByRecord) {
                    if (AccountManager.getInstance().getCurrentLoginAccount() != null &&
                            TextUtils.isEmpty(AccountManager.getInstance().getCurrentLoginAccount().getGoogleName())) {
                        LogUtil.d("onPostExecute(GoogleApi.java:171)-->>打开成就并当前账号还未绑定google，执行异步绑定");
                        GoogleManager.getInstance().bindWithGoogleGames(mActivity, AccountManager.getInstance().getCurrentAccountUserId(), gameAuthCode, false);
                    }
                }
            }
            if (mSimpleProgressHelper != null)
                mSimpleProgressHelper.dismiss();
            // Resetting the flags returns the singleton to explicit-login mode for the next
            // connection.
            isLoginByDisplay = false;
            isOnlyAuth = false;
            isLoginByRecord = false;
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            // cancel(true) from clearRefrence leads here instead of onPostExecute, so the progress
            // helper is dismissed and the flags reset without a toast or callback.
            if (mSimpleProgressHelper != null)
                mSimpleProgressHelper.dismiss();
            isLoginByDisplay = false;
            isOnlyAuth = false;
            isLoginByRecord = false;
        }
    }


    /**
     * Receives the server auth code fetched after an explicit login started by connectToGoogle.
     */
    public interface OnAuthCallBack {
        void onLoginSuccess(String authCode);
    }

    public void clearRefrence() {
        onAuthCallBack = null;
        // Clearing the activity stops onConnected from starting new tasks and stops resolution
        // screens from launching.
        mActivity = null;
        if (mGetTokenTask != null)
            mGetTokenTask.cancel(true);
    }
}
