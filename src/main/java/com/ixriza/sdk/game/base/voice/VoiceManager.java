/*
 * Records voice clips to AMR files under the app's files directory, uploads them, fetches remote
 * clips, plays either kind and switches audio output between speaker and earpiece. A local id
 * (prefix "local") names local/<id>.amr and a remote id names remote/<id>.amr; after an upload, a
 * local/<remoteId>/ directory holding an empty file named after the local id links the two, so the
 * uploader's own copy is played. Playing a remote clip that is not cached goes through download,
 * which registers completion listeners in a map keyed by remote id. DownloadManager task events
 * then resolve those listeners, and an inner listener starts playback only if that id is still the
 * one awaited. IxriZaGame.APP_CONTEXT must be set before the singleton is first created.
 */
package com.ixriza.sdk.game.base.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixriza.sdk.game.base.HttpAddress;
import com.ixriza.sdk.game.base.http.download.DownloadManager;
import com.ixriza.sdk.game.base.http.download.DownloadTask;
import com.ixriza.sdk.game.base.http.download.filetype.VoiceFileTypeHelper;
import com.ixriza.sdk.game.base.permission.PermissionService;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.factory.ServiceFactory;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.FileUtil;
import com.ixriza.sdk.utils.MD5Util;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements SensorEventListener so that proximity readings can move output between speaker and
 * earpiece; see onSensorChanged.
 */
public class VoiceManager implements SensorEventListener {

    /**
     * Height is the mic amplitude while recording, 0 during playback and -1 at the end; time is
     * elapsed ms while recording or the player position during playback.
     */
    public interface OnProgressListener {
        void onProgress(float height, int time);
    }
    public interface OnPlayListener {
        void onStart();
        void onProgress(int position, int duration);
        void onStop();
    }

    public interface OnCompleteListener {
        void onComplete(boolean isSuccess, String localId, String remoteId);
    }

    /**
     * Milliseconds
     */
    private static final int RECORD_MAX_DURATION = 60500;

    /**
     * Query-string prefixes: parameters are appended directly after the '?'.
     */
    private static final String URL_UPLOAD = HttpAddress.BASE_VOICE_URL + "/file/upload?";
    private static final String URL_GET_DOWNLOAD = HttpAddress.BASE_VOICE_URL + "/file/download?";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile VoiceManager sInstance;

    private VoiceHelper mVoiceHelper;

    /**
     * Optional overrides for the storage roots; when null, the getters fall back to files/voice/,
     * files/voice/local/ and files/voice/remote/.
     */
    private static String sMainPath;
    private static String sLocalPath;
    private static String sRemotePath;

    private Handler mHandler;

    /**
     * Id of the recording in progress, set by doCapture and cleared by stopCapture, cancelCapture
     * or a failed start.
     */
    private String mCurrentRecordId;
    /**
     * Remote id whose download was started for playback and is still awaited; while non-null,
     * isPlaying is true and the inner preload listener may start playback.
     */
    private String mCurrentRemoteId;

    private OnProgressListener mOnCaptureListener;
    /**
     * Playback callback, also kept across a pending download so that the clip can start with it
     * once downloaded.
     */
    private OnProgressListener mOnPlayListener;

    /**
     * Ids starting with this prefix are treated as local recordings; all other ids are treated as
     * remote ids.
     */
    private static final String LOCAL_ID_PREFIX = "local";

    /**
     * Status codes from playLocalByPath; playRemote starts a download only on
     * ERROR_FILE_NOT_EXISTS.
     */
    private static final int SUCCESS = 1;
    private static final int ERROR_FILE_NOT_EXISTS = -101;
    private static final int ERROR_UNKNOWN = -102;

    /**
     * Maps a remote id to the listeners awaiting its download; entries are added by download and
     * removed when the task completes or is paused, or when the URL request fails.
     */
    private HashMap<String, List<OnCompleteListener>> mOnPreloadMap= new HashMap<>();

    /**
     * Wall-clock time at which the current recording started, used to report elapsed time in
     * capture callbacks.
     */
    private long mRecordStartTime = 0l;

    /**
     * Proximity sensor consulted by onSensorChanged to pick speaker or earpiece.
     */
    private SensorManager mSensorManager;
    private Sensor mSensor;

    /**
     * Turns VoiceHelper events into OnProgressListener calls for capture and playback.
     */
    private VoiceHelper.OnEventListener mVoiceEventListener = new VoiceHelper.OnEventListener() {

        @Override
        public void onRecordUpdateMicState(float maxAmplitude) {
            if (mOnCaptureListener != null) {
                long currentTime = System.currentTimeMillis();
                // Elapsed ms since startRecord succeeded; e.g. a start at 1000 and a current time
                // of 3500 report 2500.
                long duartion = currentTime - mRecordStartTime;
                mOnCaptureListener.onProgress(maxAmplitude, (int) duartion);
            }
        }

        @Override
        public void onRecordStop() {
            if (mOnCaptureListener != null) {
                long currentTime = System.currentTimeMillis();
                long duartion = currentTime - mRecordStartTime;
                // A height of -1 marks the end of recording, after which the listener is dropped
                // so later events do not reach it.
                mOnCaptureListener.onProgress(-1f, (int)duartion);
            }
            mOnCaptureListener = null;
        }

        @Override
        public void onPlayStop() {
            if (mOnPlayListener != null) {
                // (-1, -1) signals the end of playback.
                mOnPlayListener.onProgress(-1f, -1);
            }
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayProgress(int progress, int length) {
            if (mOnPlayListener != null) {
                // Height is fixed at 0 during playback and the track length is not passed on; time
                // carries the current progress.
                mOnPlayListener.onProgress(0, progress);
            }
        }

    };

    /**
     * Every state event goes to notifyDownloadState, which resolves the preload listeners waiting
     * on the task's id.
     */
    private DownloadManager.OnTaskEventListener mDownloadEventListener = new DownloadManager.OnTaskEventListener() {
        @Override
        public void onAdded(DownloadTask task) {

        }

        @Override
        public void onRemoved(DownloadTask task) {

        }

        @Override
        public void onStart(DownloadTask task) {
            notifyDownloadState(task);
        }

        @Override
        public void onProgress(DownloadTask task) {
            notifyDownloadState(task);
        }

        @Override
        public void onPaused(DownloadTask task) {
            notifyDownloadState(task);
        }

        @Override
        public void onSuccess(DownloadTask task) {
            notifyDownloadState(task);

        }

        @Override
        public void onFailure(DownloadTask task) {
            notifyDownloadState(task);

        }
    };

    /**
     * Wires the VoiceHelper callbacks, a main-thread Handler for posted callbacks, the proximity
     * sensor and a lifetime DownloadManager listener; if APP_CONTEXT is null here,
     * getSystemService throws.
     */
    private VoiceManager() {
        mVoiceHelper = new VoiceHelper();
        mVoiceHelper.setRecordMaxDuration(RECORD_MAX_DURATION);
        mVoiceHelper.setEventListener(mVoiceEventListener);
        mHandler = new Handler(Looper.getMainLooper());

        mSensorManager = (SensorManager) IxriZaGame.APP_CONTEXT.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        DownloadManager.getInstance().addOnTaskEventListener(mDownloadEventListener);

    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing after creation, and the
     * locked check stops two threads from both constructing an instance.
     */
    public static VoiceManager getInstance() {
        if (sInstance == null) {
            synchronized (VoiceManager.class) {
                if (sInstance == null) {
                    sInstance = new VoiceManager();
                }
            }
        }
        return sInstance;
    }

    private String getMainPath() {
        String path = sMainPath;
        if (path == null) {
            path = IxriZaGame.APP_CONTEXT.getFilesDir().getAbsolutePath() + File.separator + "voice" + File.separator;
        }
        return path;
    }

    private String getLocalPath() {
        String path = sLocalPath;
        if (path == null) {
            path = getMainPath() + "local" + File.separator;
        }
        return path;
    }

    /**
     * A null id yields null so that upload can reject it; otherwise, e.g., "local42" maps to
     * <local dir>/local42.amr.
     */
    private String getLocalFilePath(String localId) {
        if (localId == null) {
            return null;
        }
        return getLocalPath() + localId + ".amr";
    }

    private String getRemotePath() {
        String path = sRemotePath;
        if (path == null) {
            path = getMainPath() + "remote"+ File.separator;
        }
        return path;
    }

    /**
     * Public and unvalidated; callers that accept outside ids check the result with isInsideDir
     * before using it.
     */
    public String getRemoteFilePath(String remoteId) {
        return getRemotePath() + remoteId + ".amr";
    }

    /**
     * Resolves both paths canonically and requires the file to lie strictly below the directory,
     * so ids containing "../" cannot escape it. E.g. the remote dir with id "../local/x" resolves
     * to .../voice/local/x.amr, which lacks the prefix .../voice/remote/ and gives false; a path
     * equal to the directory also fails. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String dirPath, String filePath) {
        if (dirPath == null || filePath == null) {
            return false;
        }
        try {
            String dir = new File(dirPath).getCanonicalPath();
            String file = new File(filePath).getCanonicalPath();
            return file.startsWith(dir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Ends current playback and pauses any download awaited for playback; clearing
     * mCurrentRemoteId makes the inner preload listener ignore that download's completion.
     */
    private void stopAndPlay() {
        if (isPlaying()) {
            stopPlay();
        }
        if (mCurrentRemoteId != null) {
            DownloadManager.getInstance().pauseTask(mCurrentRemoteId);
            mCurrentRemoteId = null;
        }
    }

    /**
     * Returns false without recording when RECORD_AUDIO is not granted, after asking for it; the
     * caller must call again once permission is given.
     */
    public boolean capture(final OnProgressListener onCaptureListener) {
        if (!PermissionService.checkPermissions(IxriZaGame.APP_CONTEXT, "android.permission.RECORD_AUDIO")) {
            PermissionService.requestRecordAudioPermission(IxriZaGame.APP_CONTEXT,null);
            return false;
        }

        return doCapture(onCaptureListener);
    }

    /**
     * A recording already in progress is cancelled first, so its id is dropped and not returned by
     * stopCapture.
     */
    private boolean doCapture(final OnProgressListener onCaptureListener) {
        if (isCapturing()) {
            cancelCapture();
        }

        File file = new File(getLocalPath());
        if (!file.exists()) {
            file.mkdirs();
        }

        // The prefix marks the id as local; millis plus a random UUID keep ids distinct even
        // within one ms, e.g. "local" + "1234" + a UUID string.
        mCurrentRecordId = LOCAL_ID_PREFIX + String.valueOf(System.currentTimeMillis()) + UUID.randomUUID();

        mOnCaptureListener = onCaptureListener;

        String localFilePath = getLocalFilePath(mCurrentRecordId);
        boolean started = mVoiceHelper.startRecord(localFilePath);
        // The start time is taken only on success; on failure the id is cleared so that
        // stopCapture returns null.
        if (started) {
            mRecordStartTime = System.currentTimeMillis();
        } else {
            mCurrentRecordId = null;
        }
        return started;
    }

    /**
     * Returns the id of the recording just stopped, whose file is getLocalFilePath(id), or null if
     * none was in progress; each id is handed out only once.
     */
    public String stopCapture() {
        mVoiceHelper.stopRecord();
        String recordId = mCurrentRecordId;
        mCurrentRecordId = null;
        return recordId;
    }

    public void cancelCapture() {
        mVoiceHelper.stopRecord();
        mCurrentRecordId = null;
    }

    /**
     * Fails synchronously for a null id, a path outside the local directory or a missing file;
     * otherwise the result arrives through the AudioUploadUtils callbacks.
     */
    public void upload(String localVoiceId, final OnCompleteListener listener) {
        final String localFileName = getLocalFilePath(localVoiceId);

        if (localFileName == null || !isInsideDir(getLocalPath(), localFileName) || !FileUtil.exists(localFileName)) {
            if (listener != null) {
                listener.onComplete(false, localVoiceId, null);
            }
            return;
        } else {
            uploadVoice(new File(localFileName), localVoiceId, listener);
        }
    }
    
    private void uploadVoice(File voiceFile, final String loacalVoiceId, final OnCompleteListener listener) {
        AudioUploadUtils.getInstance().uploadVoice(voiceFile, new AudioUploadUtils.UploadFileHandler() {
            @Override
            public void onUploadSuccess(String reqId) {
                if (listener != null) {
                    // Stores the local-to-remote link as local/<remoteId>/<localId>, an empty
                    // marker that findLocal reads back so the uploader replays its own file
                    // instead of downloading it. The marker is written only when a listener was
                    // given and the directory is new.
                    File remoteDir = new File(getLocalPath() +reqId);
                    if (!remoteDir.exists()) {
                        remoteDir.mkdirs();
                        File flagFile = new File(remoteDir.getPath() + File.separator + loacalVoiceId);
                        try {
                            flagFile.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    listener.onComplete(true, loacalVoiceId, reqId);
                }
            }

            @Override
            public void onUploadFailed(Throwable e) {
                if (listener != null) {
                    listener.onComplete(false, loacalVoiceId, null);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Builds a signed GET download URL with the same signing as download, with fileid appended
     * after the signed parameters, e.g. ...download?appid=A&timestamp=T&fileid=F&sign=S.
     */
    private String generateGetDownloadUrl(String fileId) {
        String appId = IxriZaGame.APPID;
        String appKey = IxriZaGame.APPKEY;
        String url = URL_GET_DOWNLOAD;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String paramsSign = "appid=" + ((appId == null) ? "" : appId)+ "&timestamp=" + timestamp;
        String sign = MD5Util.ONEMD5(paramsSign + ((appKey == null) ? "" : appKey));
        url = url + paramsSign + "&fileid=" + fileId + "&sign=" + sign;
        
        return url;
    }

    public boolean isCapturing() {
        return mVoiceHelper.isRecording();
    }

    /**
     * Any current playback and pending playback download are stopped first, inside
     * playLocalByPath; returns false for an empty id or when nothing could be started.
     */
    public boolean playOrStop(String audioId, final OnProgressListener onPlayListener) {
        return doPlayOrStop(audioId, onPlayListener);
    }

    private boolean doPlayOrStop(String audioId, final OnProgressListener onPlayListener) {
        if (StringUtil.isEmpty(audioId)) {
            return false;
        }
        // Lookup order for a remote id: the uploader's own local copy, then the cached remote
        // file, then a download.
        if (audioId.startsWith(LOCAL_ID_PREFIX)) {
            return playLocal(audioId, onPlayListener);
        } else {
            String localId = findLocal(audioId);
            if (!StringUtil.isEmpty(localId)) {
                return playLocal(localId, onPlayListener);
            } else {
                return playRemote(audioId, onPlayListener);
            }
        }
    }

    /**
     * Expects local/<remoteId>/ to hold exactly one entry, the upload marker, and returns that
     * entry's name as the local id. Zero or several entries, or an id resolving to the local
     * directory or outside it (an empty id included), yield null.
     */
    private String findLocal(String remoteId) {
        if (!isInsideDir(getLocalPath(), getLocalPath() + remoteId)) {
            return null;
        }
        File localFile = new File(getLocalPath() + remoteId);
        if (localFile.exists()) {
            File[] files = localFile.listFiles();
            if (files != null && files.length == 1) {
                File localVoiceFile = files[0];
                return localVoiceFile.getName();
            }
        }
        return null;
    }

    private boolean playLocal(String localId, final OnProgressListener onPlayListener) {
        String localFilePath = getLocalFilePath(localId);
        if (!isInsideDir(getLocalPath(), localFilePath)) {
            return false;
        }
        int status = playLocalByPath(localFilePath, onPlayListener);
        if (status == SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A cached file plays at once; only when it is missing is a download started. The listener and
     * id are stored after playLocalByPath, so its stopAndPlay cannot clear them, and true is
     * returned although playback starts later.
     */
    private boolean playRemote(String remoteId, final OnProgressListener onPlayListener) {
        if (!isInsideDir(getRemotePath(), getRemoteFilePath(remoteId))) {
            return false;
        }
        int status = playLocalByPath(getRemoteFilePath(remoteId), onPlayListener);
        if (status == SUCCESS) {
            return true;
        } else if (status == ERROR_FILE_NOT_EXISTS){
            if (download(remoteId, mInnerPrelodListener)) {
                mOnPlayListener = onPlayListener;
                mCurrentRemoteId = remoteId;
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * On success, plays only if remoteId is still the awaited id; a stop or a newer play has
     * cleared or replaced mCurrentRemoteId, and the result is then ignored. On failure it only
     * clears the pending id.
     */
    private OnCompleteListener mInnerPrelodListener = new OnCompleteListener() {
        @Override
        public void onComplete(boolean isSuccess, String localId,
                               String remoteId) {
            if (isSuccess) {
                if (mCurrentRemoteId == null || !mCurrentRemoteId.equals(remoteId)) {
                    return;
                }
                mCurrentRemoteId = null;
                String remoteFilePath = getRemoteFilePath(remoteId);
                playLocalByPath(remoteFilePath, mOnPlayListener);
            } else {
                if (mCurrentRemoteId == null || !mCurrentRemoteId.equals(remoteId)) {
                    return;
                }
                mCurrentRemoteId = null;
                // Do nothing.
            }
        }
    };

    /**
     * Stops current output first, then checks the file; the listener is replaced only when the
     * file exists.
     */
    private int playLocalByPath(String filePath, final OnProgressListener onPlayListener) {
        stopAndPlay();
        if (!FileUtil.exists(filePath)) {
            return ERROR_FILE_NOT_EXISTS;
        }

        mOnPlayListener = onPlayListener;
        boolean result = mVoiceHelper.startPlay(filePath);
        if (result) {
            return SUCCESS;
        } else {
            return ERROR_UNKNOWN;
        }
    }

    /**
     * Returns true once the file is cached or a URL request has been issued; the outcome comes
     * later through listener. A cached file still reports success asynchronously via the
     * main-thread Handler, with both ids set to the remote id. Null or escaping ids return false
     * and never reach the listener.
     */
    public boolean download(final String remoteRecIdentifier, final OnCompleteListener listener) {
        if (remoteRecIdentifier == null) {
            return false;
        }

        if (!isInsideDir(getRemotePath(), getRemoteFilePath(remoteRecIdentifier))) {
            return false;
        }

        if (new File(getRemoteFilePath(remoteRecIdentifier)).exists()) {
            if (listener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(true, remoteRecIdentifier, remoteRecIdentifier);
                    }
                });
            }
            return true;
        }

        if (listener != null) {
            // Registered before the request so that any task event or failure for this id finds
            // it; a listener already present for the id is not added twice.
            addPreloadListener(remoteRecIdentifier, listener);
        }

        String appId = IxriZaGame.APPID;
        String appKey = IxriZaGame.APPKEY;

        String timestamp = String.valueOf(System.currentTimeMillis());
        // Sign is the MD5 of "appid=<id>&timestamp=<ms>" followed by the app key; the key itself
        // is never sent. A null id or key is treated as "". generateGetDownloadUrl signs the same
        // way.
        String paramsSign = "appid=" + (appId == null ? "" : appId) + "&timestamp=" + timestamp;
        String sign = MD5Util.ONEMD5(paramsSign + (appKey == null ? "" : appKey));

        Observable<HttpResult> observable = ServiceFactory.getInstance().getService(HttpAddress.BASE_VOICE_URL, AudioApiService.class).download(appId, timestamp, remoteRecIdentifier, sign);
        // The server answers with JSON holding a "url" field; a missing or unparsable url fails
        // the waiting listeners just as a request error does.
        RequestManager.getInstance().request(observable, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String response) {
                String url = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    url = jsonObject.getString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!StringUtil.isEmpty(url)) {
                    // The task's identifier is the remote id, which notifyDownloadState uses to
                    // find the listeners in mOnPreloadMap.
                    DownloadTask task = VoiceFileTypeHelper.createDefaultTask(remoteRecIdentifier, url);
                    DownloadManager.getInstance().addTask(task);
                } else {
                    notifyDownloadFailed(remoteRecIdentifier);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                notifyDownloadFailed(remoteRecIdentifier);
            }
        });
        
        return true;
    }

    /**
     * Also pauses a download awaited for playback; notifyDownloadState reports a Paused task to
     * that id's listeners as a failure.
     */
    public void stopPlay() {
        mVoiceHelper.stopPlay();
        if (mCurrentRemoteId != null) {
            DownloadManager.getInstance().pauseTask(mCurrentRemoteId);
            mCurrentRemoteId = null;
        }
    }

    /**
     * Posted to the main thread; the entry is removed before notifying, so each listener hears the
     * failure once, with a null local id.
     */
    private void notifyDownloadFailed(final String id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<OnCompleteListener> list = mOnPreloadMap.remove(id);
                if (list != null) {
                    for (OnCompleteListener listener : list) {
                        listener.onComplete(false, null, id);
                    }
                }
            }
        });
    }

    /**
     * Also true while a playback download is pending, so the next play stops that download through
     * stopAndPlay.
     */
    public boolean isPlaying() {
        return mCurrentRemoteId != null || mVoiceHelper.isPlaying();
    }

    /**
     * 
     * @param audioId local or remote voice id
     * @return duration in seconds
     */
    public int getduration(String audioId) {
        // Picks the directory by prefix, then integer-divides the helper's ms duration, e.g. 2999
        // gives 2; empty or escaping ids give 0.
        if (StringUtil.isEmpty(audioId)) {
            return 0;
        }
        String filePath = null;
        if (audioId.startsWith(LOCAL_ID_PREFIX)) {
            filePath = getLocalFilePath(audioId);
            if (!isInsideDir(getLocalPath(), filePath)) {
                return 0;
            }
        } else {
            filePath = getRemoteFilePath(audioId);
            if (!isInsideDir(getRemotePath(), filePath)) {
                return 0;
            }
        }
        return mVoiceHelper.getDuration(filePath) / 1000;
    }

    /**
     * Completed reports success with (id, id) and Paused reports failure; Started and Downloading
     * leave the listeners waiting. After a final state the listeners are dropped and task removal
     * is posted to the main thread, outside this callback. Tasks with no waiting listeners stay in
     * DownloadManager.
     */
    private void notifyDownloadState(DownloadTask task) {
        final String id = task.getIden();
        boolean remove = false;
        List<OnCompleteListener> list = mOnPreloadMap.get(id);
        if (list != null) {
            for (OnCompleteListener listener : list) {
                DownloadTask.State state = task.getState();
                if (state == DownloadTask.State.Started) {
                    //Ignored.
                } else if (state == DownloadTask.State.Completed) {
                    listener.onComplete(true, id, id);
                    remove = true;
                } else if (state == DownloadTask.State.Paused) {
                    listener.onComplete(false, null, id);
                    remove = true;
                } else if (state == DownloadTask.State.Downloading) {
                    //Ignored.
                    task.getProgress().floatValue();
                }
            }

            if (remove) {
                list.clear();
                mOnPreloadMap.remove(id);
            }
        }

        if (remove) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().removeTask(id);
                }
            });
        }
    }
    
    /**
     * Null ids are ignored; the contains check keeps one registration per listener per id, so
     * repeated download calls do not cause repeated callbacks.
     */
    private void addPreloadListener(String remoteId, OnCompleteListener listener) {
        if (remoteId == null) {
            return;
        }

        List<OnCompleteListener> list = mOnPreloadMap.get(remoteId);
        if (list == null) {
            list = new ArrayList<OnCompleteListener>();
            mOnPreloadMap.put(remoteId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void changeToSpeaker() {
        Context context = IxriZaGame.APP_CONTEXT;
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        /**
         * 正常模式
         */
        audioManager.setMode(AudioManager.MODE_NORMAL);
        /**
         * 使用扬声器播放
         */
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Only turns the speakerphone off and leaves the audio mode unchanged.
     */
    public void changeToHeadset() {
        Context context = IxriZaGame.APP_CONTEXT;
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Routes to the earpiece: speaker off and communication mode, using MODE_IN_CALL before API
     * 11, where MODE_IN_COMMUNICATION does not exist.
     */
    public void changeToReceiver() {
        Context context = IxriZaGame.APP_CONTEXT;
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only a reading equal to the sensor's maximum range counts as nothing near. During
        // playback anything closer switches to the earpiece; when idle, output is only switched
        // back to the speaker.
        float distance = event.values[0];
        // values[0]: the distance
        if (mVoiceHelper.isPlaying()) {
            if (distance == mSensor.getMaximumRange()) {
                changeToSpeaker();
            } else {
                changeToReceiver();
            }
        } else {
            if (distance == mSensor.getMaximumRange()) {
                changeToSpeaker();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
