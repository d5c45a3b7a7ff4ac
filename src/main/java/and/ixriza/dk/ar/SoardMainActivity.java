/*
 * Unity host activity that starts the crash, file, config and user SDKs, then holds game setup
 * until the base permissions are granted. UnityNativeMethod is a JSON bridge: it reads a method
 * name, finds a method with one JSONObject parameter declared on the runtime class, calls it by
 * reflection, and returns a {code, result} reply. StartDownload connects a downloader stub, which
 * gives the service a proxy in onServiceConnected; the service's state and progress callbacks are
 * then forwarded to Unity as named events. mSaveInstanceState links the permission-gated
 * IxriZaGameInit to the later PayInit call.
 */
package and.ixriza.dk.ar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.os.StatFs;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.ixriza.framework.ErrorCode;
import com.ixriza.framework.PaymentManager;
import com.ixriza.framework.TargetConfigure;
import com.ixriza.framework.UserSDKManager;
import com.ixriza.framework.Utils;
import com.ixriza.sdk.base.permission.IxriZaPermission;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.push.IxriZaPush;
import com.ixriza.sdk.user.IxriZaUser;
import com.ixriza.sdk.user.base.share.IxriZaShare;
import com.ixriza.utils.FileHelper;
import com.unity3d.player.UnityPlayerActivity;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class SoardMainActivity extends UnityPlayerActivity implements IDownloaderClient {
    /**
     * Tag passed to every Log call in this class.
     */
    private static final String LOG_TAG = "Unity";
    /**
     * Assigned only in IxriZaGameInit and read only by PayInit, so it is null until the
     * permissions have been granted.
     */
    protected Bundle mSaveInstanceState;
    /**
     * Created in StartDownload on the UI thread and null until then, which is why onDestroy checks
     * it; onServiceConnected hands its messenger to the service.
     */
    private IStub mDownloaderClientStub;
    /**
     * Replaced on each onServiceConnected, so it always wraps the latest service messenger.
     */
    private IDownloaderService mRemoteService;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is registered right after super.onCreate, before the other SDK setup calls
        // in this method.
        Fabric.with(this, new Crashlytics());
        {
            // These three setup calls run in this order before the push check, and none of them
            // waits for permissions.
            FileHelper.Init(getApplicationContext());
            TargetConfigure.init(this);
            UserSDKManager.initSDK(this);
            // IxriZaPush
            IxriZaPush.checkPushMessage(getIntent(), this);

            // Runs before the permission request, so it is not gated on the user's answer.
            UserSDKManager.InitLaunch();

            // Game setup waits for the base permissions. If they are denied, the activity closes,
            // IxriZaGameInit never runs and mSaveInstanceState stays null.
            IxriZaPermission.requestBasePermissionsWithNewLtIdCompatible(this, new PermissionListener() {
                @Override
                public void onGranted() {
                    // The bundle captured from onCreate is passed through unchanged, and may be
                    // null on a first launch.
                    IxriZaGameInit(savedInstanceState);
                }

                @Override
                public void onDenied(final List<String> deniedPermissions) {
                    finish();
                }
            });
        }
    }

    protected void IxriZaGameInit(final Bundle savedInstanceState) {
        // The setup call comes before the launch event is logged and before the bundle is stored
        // for PayInit.
        UserSDKManager.setupSDK(this, savedInstanceState);
        UserSDKManager.logEvent("1001010", "{\"result\":\"0\"}");
        this.mSaveInstanceState = savedInstanceState;
    }

    @Override
    protected void onDestroy() {
        UserSDKManager.logEvent("1090020", "{\"result\":\"0\"}");
        // The stub exists only if StartDownload ran, so the check prevents a null dereference when
        // no download was started.
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.disconnect(this);
        }
        super.onDestroy();
        // The payment manager is torn down after super.onDestroy has returned.
        PaymentManager.onDestory();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        IxriZaPush.checkPushMessage(intent, this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The login and share handlers see every result before the payment helper does, whatever
        // the payment helper then decides.
        IxriZaUser.onGoogleLoginResult(requestCode, resultCode, data);
        IxriZaShare.onShareResult(requestCode, resultCode, data);
        // Pass on the activity result to the helper for handling
        if (PaymentManager.getmHelper() != null && !PaymentManager.getmHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(LOG_TAG, "onActivityResult handled by IABUtil.");
        }
    }

    // download
    /**
     * Sent when the download state changes (usually just after the
     * {@link #onServiceConnected} callback)
     */
    @Override
    public void onDownloadStateChanged(final int newState) {
        // DOWNLOADING sends OnExpansionDownStart, the five FAILED states send
        // OnExpansionDownFailed, and COMPLETED sends OnExpansionDownCompleted. Idle, fetching,
        // connecting, every pause state and unknown values send nothing to Unity.
        switch (newState) {
            case IDownloaderClient.STATE_IDLE:
                // STATE_IDLE means the service is listening, so it's
                // safe to start making remote service calls.
                return;
            case IDownloaderClient.STATE_FETCHING_URL:
                return;
            case IDownloaderClient.STATE_CONNECTING:
                return;
            case IDownloaderClient.STATE_DOWNLOADING:
                Utils.CallUnity("OnExpansionDownStart", null);
                return;

            case IDownloaderClient.STATE_FAILED_CANCELED:
                Utils.CallUnity("OnExpansionDownFailed", null);
                return;
            case IDownloaderClient.STATE_FAILED:
                Utils.CallUnity("OnExpansionDownFailed", null);
                return;
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                Utils.CallUnity("OnExpansionDownFailed", null);
                return;

            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                Utils.CallUnity("OnExpansionDownFailed", null);
                return;

            case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
                Utils.CallUnity("OnExpansionDownFailed", null);
                return;

            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                return;

            case IDownloaderClient.STATE_PAUSED_ROAMING:
            // Roaming and SD-card-unavailable fall through to the network-setup-failure case and
            // return without notifying Unity.
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:

            case IDownloaderClient.STATE_PAUSED_NETWORK_SETUP_FAILURE:
                return;

            case IDownloaderClient.STATE_COMPLETED:
                Utils.CallUnity("OnExpansionDownCompleted", null);
                return;

            default:
                return;
        }
    }

    /**
     * Reports the overall download progress to Unity.
     */
    @Override
    public void onDownloadProgress(final DownloadProgressInfo progress) {
        // Progress is sent as {"total", "current"} in bytes. For example, 25 MiB done of 100 MiB
        // gives {"total":104857600,"current":26214400}. If a put throws, the object is still sent
        // with whatever keys were already added.
        JSONObject data = new JSONObject();
        try {
            data.put("total", progress.mOverallTotal);
            data.put("current", progress.mOverallProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.CallUnity("OnExpansionDownProcess", data);
    }

    /**
     * Critical implementation detail. In onServiceConnected we create the
     * remote service and marshaler. This is how we pass the client
     * information back to the service so the client can be properly
     * notified of changes. We must do this every time we reconnect to the
     * service.
     */
    @Override
    public void onServiceConnected(final Messenger m) {
        // The proxy is rebuilt on every connection, because the service's messenger can change
        // after a reconnect.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        // Giving the service this client's messenger is what routes the state and progress
        // callbacks back to this activity.
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    // native unity
    String UnityNativeMethod(final String json) {
        // Defaults: no result and SUCCESS. They change only if the reflective call throws.
        Object result = null;
        ErrorCode errorCode = ErrorCode.SUCCESS;
        try {
            JSONObject info = new JSONObject(json);
            String name = info.getString("method_name");
            // The lookup finds only methods declared directly on the runtime class that take
            // exactly one JSONObject. A missing "method_name" key or a wrong name throws here, and
            // UnityLogEvent, which takes two Strings, cannot be reached this way.
            Method method = this.getClass().getDeclaredMethod(name, info.getClass());
            result = method.invoke(this, info);
        } catch (Exception e) {
            Log.e(LOG_TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            // Bad JSON, an unknown method, or an exception thrown inside the invoked method
            // (wrapped by invoke) all end here and produce ERROR.
            errorCode = ErrorCode.ERROR;
        }
        JSONObject data = new JSONObject();
        try {
            // The code is the enum's ordinal, so reordering ErrorCode changes the numbers Unity
            // receives.
            data.put("code", errorCode.ordinal());
            if (null != result) {
                // A null result leaves the key out. For example, Login replies with only
                // {"code":...}, while GetAvailableDiskSize also adds "result" holding the byte
                // count.
                data.put("result", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Forwards directly to the SDK, without the JSON bridge.
     */
    void UnityLogEvent(final String eventId, final String params) {
        UserSDKManager.logEvent(eventId, params);
    }

    Object GetAvailableDiskSize(final JSONObject param) {
        StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
        // blockSize is a long, so the product is computed in long. For example, 4096 × 1,000,000
        // blocks gives 4,096,000,000 bytes, which is larger than an int can hold.
        long blockSize = sf.getBlockSize();
        return blockSize * sf.getAvailableBlocks();
    }

    Object NeedDownExpansion(final JSONObject param) {
        // Starts as true, so any failure below reports that a download is needed.
        boolean ret = true;
        try {
            this.getApplicationContext();
            // The main expansion file name includes the installed versionCode, so after an update
            // the expected file name changes and a download is needed again.
            String mainFileName = Helpers.getExpansionAPKFileName(this, true, this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
            String fileName = Helpers.generateSaveFileName(this, mainFileName);
            File f = new File(fileName);
            // Only the file's existence is checked; its size and contents are not.
            ret = !f.exists();
        } catch (Exception e) {
            Log.w(LOG_TAG, "Check NeedDownExpansion Failed: " + e.getMessage());
        }
        return ret;
    }

    Object StartDownload(final JSONObject param) {
        Object ret = NeedDownExpansion(null);
        // NeedDownExpansion returns a boxed Boolean, so equals(false) is true only when the file
        // already exists.
        if (ret.equals(false)) {
            Utils.CallUnity("OnExpansionDownCompleted", null);
            return null;
        }

        // Stub creation and the service start run on the UI thread. This method returns null at
        // once, and the outcome reaches Unity later as events.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(SoardMainActivity.this, SoardDownloaderService.class);
                    mDownloaderClientStub.connect(SoardMainActivity.this);
 
                    // Build an Intent to start this activity from the Notification
                    Intent notifierIntent = SoardMainActivity.this.getIntent();
                    // Rebuilds an intent for this class that copies the current action and
                    // categories. NEW_TASK|CLEAR_TOP brings the running activity forward when the
                    // notification is tapped.
                    Intent intent = new Intent(SoardMainActivity.this, SoardMainActivity.this.getClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction(notifierIntent.getAction());
                    if (notifierIntent.getCategories() != null) {
                        for (String category : notifierIntent.getCategories()) {
                            intent.addCategory(category);
                        }
                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing pending intent
                    // with that code and replaces its extras.
                    final PendingIntent pendingIntent = PendingIntent.getActivity(SoardMainActivity.this, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(SoardMainActivity.this, pendingIntent, SoardDownloaderService.class);
                    // Any result other than NO_DOWNLOAD_REQUIRED means the service was started.
                    // The stub stays connected, and the state callbacks report what happens next.
                    if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                        return;
                    }
                    // No download is needed, so the stub is disconnected and completion is
                    // reported right away.
                    mDownloaderClientStub.disconnect(SoardMainActivity.this);
                    Utils.CallUnity("OnExpansionDownCompleted", null);

                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
                    e.printStackTrace();
                    // Failing to read the package info counts as a download failure for Unity.
                    Utils.CallUnity("OnExpansionDownFailed", null);
                }

            }
        });
        return null;
    }

    Object RestartActivity(final JSONObject param) {
        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        int requestCode = 0;
        // Request code 0 with FLAG_IMMUTABLE; the intent launches the package's main entry
        // activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm is set for the current time, so it fires as soon as possible after the
        // process exits, and the launcher intent starts the app again.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 0, pendingIntent);
        this.finish();
        // The finish is followed by killing the process, so the relaunch starts in a fresh
        // process.
        android.os.Process.killProcess(android.os.Process.myPid());
        return null;
    }

    /* UserSDK calls */
    // Settings
    Object SetLanguage(final JSONObject param) {
        // Like the other parameter handlers, this one catches its own exceptions. A missing key or
        // a non-numeric "language" skips the SDK call, and the bridge still replies SUCCESS.
        try {
            UserSDKManager.setLanguage(Integer.parseInt(param.getString("language")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object SetAppVersion(final JSONObject param) {
        try {
            UserSDKManager.setAppVersion(param.getString("version"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object ReleaseResources(final JSONObject param) {
        UserSDKManager.releaseRes();
        return null;
    }

    // Login
    Object Login(final JSONObject param) {
        UserSDKManager.login();
        return null;
    }

    Object ShowUserCenter(final JSONObject param) {
        UserSDKManager.showUserCenter();
        return null;
    }

    Object ShowAccountBind(final JSONObject param) {
        UserSDKManager.showBindView();
        return null;
    }

    Object ShowSocial(final JSONObject param) {
        UserSDKManager.showSocial();
        return null;
    }

    // FAQ
    Object ShowFAQ(final JSONObject param) {
        UserSDKManager.showFAQs();
        return null;
    }

    Object ShowFAQSection(final JSONObject param) {
        try {
            UserSDKManager.showFAQSection(param.getString("sectionId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object ShowSingleFAQ(final JSONObject param) {
        try {
            UserSDKManager.showSingleFAQ(param.getString("questionId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object Feedback(final JSONObject param) {
        try {
            UserSDKManager.openFeedback(param.getString("source"), param.getBoolean("direct"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Share
    Object ShareFacebookLinkContent(final JSONObject param) {
        try {
            UserSDKManager.shareFacebookLinkContent(param.getString("url"), param.getInt("channel"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object IsAccountBind(final JSONObject param) {
        // The SDK's value is returned as the bridge's "result" field.
        return UserSDKManager.isAccountBind();
    }

    Object ShowForms(final JSONObject param) {
        try {
            UserSDKManager.popQuestionnaire(param.getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object OpenSDKLink(final JSONObject param) {
        try {
            UserSDKManager.openSDKLink(param.getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object OpenSettings(final JSONObject param) {
        try {
            String url = param.getString("url");
            // The "url" value is used as an intent action string, not as a URI; for example
            // "android.settings.SETTINGS" opens the system settings.
            Intent intent = new Intent(url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Payment
    Object PayInit(final JSONObject param) {
        // Uses the bundle saved in IxriZaGameInit, which may be null.
        PaymentManager.initIabHelpr(this, mSaveInstanceState);
        return null;
    }

    Object RequestProducts(final JSONObject param) {
        try {
            // The "ids" string is handed over as-is, without being parsed here.
            PaymentManager.requestProducts(param.getString("ids"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object RequestLostProduct(final JSONObject param) {
        PaymentManager.requestLostTransaction();
        return null;
    }

    Object Pay(final JSONObject param) {
        try {
            String productId = param.getString("id");
            // Missing "id" skips the purchase entirely, and the bridge still reports SUCCESS.
            PaymentManager.buyProduct(productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object ConsumeFinished(final JSONObject param) {
        try {
            // Called with the purchased product id once the game has finished handling it.
            PaymentManager.postBackToConsume(param.getString("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object ReportPay(final JSONObject param) {
        try {
            UserSDKManager.reportPay(param.getString("purchase"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Avatar
    Object ChooseAvatar(final JSONObject param) {
        UserSDKManager.chooseAvatar();
        return null;
    }

    Object DownloadAvatar(final JSONObject param) {
        try {
            UserSDKManager.downloadAvatar(param.getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object DownloadAvatarHD(final JSONObject param) {
        try {
            UserSDKManager.downloadAvatarHD(param.getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object ReportAvatar(final JSONObject param) {
        try {
            UserSDKManager.reportAvatar(param.getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object GetLastTimeAvatar(final JSONObject param) {
        UserSDKManager.getLastTimeAvatar();
        return null;
    }

    Object UpdateColdDownTime(final JSONObject param) {
        UserSDKManager.updateColdDownTime();
        return null;
    }

    // Record
    Object StartRecord(final JSONObject param) {
        UserSDKManager.startRecord();
        return null;
    }

    Object CancelRecord(final JSONObject param) {
        UserSDKManager.cancelRecord();
        return null;
    }

    Object StopRecord(final JSONObject param) {
        UserSDKManager.stopRecord();
        return null;
    }

    Object UploadRecord(final JSONObject param) {
        try {
            UserSDKManager.uploadRecord(param.getString("localId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object RecordGetduration(final JSONObject param) {
        int length = 0;

        try {
            // Returns 0 when the key is missing or the lookup throws; the int is boxed into the
            // bridge's "result".
            length = UserSDKManager.getRecordDuration(param.getString("localId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }

    Object DownloadRecord(final JSONObject param) {
        try {
            UserSDKManager.downloadRecord(param.getString("remoteId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object PlayRecord(final JSONObject param) {
        try {
            // The same call plays the recording or stops it, depending on the SDK's state.
            UserSDKManager.playOrStopRecord(param.getString("localId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object StopPlayRecord(final JSONObject param) {
        UserSDKManager.stopPlayRecord();
        return null;
    }

    // Report
    Object ReportReline(final JSONObject param) {
        UserSDKManager.reline();
        return null;
    }

    Object ReportOnline(final JSONObject param) {
        try {
            // All three fields are required; if any is missing, nothing is reported.
            UserSDKManager.reportOnline(param.getString("userId"), param.getString("serverId"), param.getString("version"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object ReportOffline(final JSONObject param) {
        UserSDKManager.offline();
        return null;
    }

    Object ReportUserRoleInfo(final JSONObject param) {
        try {
            UserSDKManager.reportGameUserInfo(param.getString("role"), param.getString("userId"), param.getString("serverId"), param.getString("sysPhoto"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object ReportConsumerVirtualCurrency(final JSONObject param) {
        try {
            // "gold" must be readable as an int, or the report is skipped.
            UserSDKManager.reportConsumerVirtualCurrency(param.getInt("gold"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object ReportEnterGiftBagStore(final JSONObject param) {
        UserSDKManager.reportEnterGiftBagStore();
        return null;
    }

    Object ReportCastleLevel(final JSONObject param) {
        try {
            UserSDKManager.reportCastleLevel(param.getString("level"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object ReportJoinAlliance(final JSONObject param) {
        UserSDKManager.reportJoinGroup();
        return null;
    }

    Object ReportAlliance(final JSONObject param) {
        UserSDKManager.reportAlliance();
        return null;
    }

    Object ReportPvp(final JSONObject param) {
        UserSDKManager.reportPvp();
        return null;
    }

    Object ReportEnterGameStore(final JSONObject param) {
        UserSDKManager.reportEnterGameStore();
        return null;
    }

    Object ReportGetGift(final JSONObject param) {
        UserSDKManager.reportGetGift();
        return null;
    }

    Object ReportFinishGuide(final JSONObject param) {
        try {
            UserSDKManager.reportFinishGuide(param.getString("userId"), param.getString("serverId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object ReportLogEvent(final JSONObject param) {
        try {
            UserSDKManager.logEvent(param.getString("name"), param.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Object ReportLogError(final JSONObject param) {
        try {
            UserSDKManager.logError(param.getString("name"), param.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No-op handlers: the bridge replies SUCCESS with no result.
     */
    Object ChannelInit(final JSONObject param) {
        return null;
    }

    Object SetChannel(final JSONObject param) {
        return null;
    }

    Object SetFaceBookLogin(final JSONObject param) {
        return null;
    }
}
