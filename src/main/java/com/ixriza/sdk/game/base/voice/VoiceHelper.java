/*
 * Records microphone audio to AMR-NB files and plays files back with one reusable MediaRecorder
 * and one MediaPlayer, reporting volume, progress, start and stop to an optional OnEventListener.
 * The mIsRecording and mIsPlaying flags decide state; two self-reposting Runnables on a
 * main-looper Handler poll the recorder every 100 ms and the player every 1000 ms while their flag
 * is set. Recorder info or error events end recording, and playback ends on completion.
 */
package com.ixriza.sdk.game.base.voice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ixriza.sdk.game.base.R;
import com.ixriza.sdk.gamecore.IxriZaGame;

/**
 * 录音／播放 实现类
 */
public class VoiceHelper implements IVoiceHelper,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener {

    private MediaRecorder mRecorder;
    private boolean mIsRecording = false;
    private MediaPlayer mPlayer;
    private boolean mIsPlaying = false;
    private OnEventListener mEventListener;
    /**
     * Maximum recording length in milliseconds; values of 0 or less skip setMaxDuration. Takes
     * effect at the next startRecord.
     */
    private int mRecordMaxDuration = -1;

    /**
     * Bound to the main looper, so both polling Runnables and the listener calls they make run on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 录音状态更新
     */
    private Runnable mTrackRecordVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the polling chain once recording stops, since the Runnable only reposts itself
            // after this check.
            if (mRecorder == null || !isRecording()) {
                return;
            }
            //获得声音振幅值,比较范围: 0 ~ 32767
            float volume = mRecorder.getMaxAmplitude() / 32768.0f;
            if (mEventListener != null) {
                mEventListener.onRecordUpdateMicState(volume);
            }
            trackRecordVolume();
        }
    };

    /**
     * 播放状态更新
     */
    private Runnable mTrackPlayProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !isPlaying()) {
                return;
            }
            if (mEventListener != null) {
                mEventListener.onPlayProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            }
            tractPlayProgress();
        }
    };

    @Override
    public boolean startRecord(String path) {
        // Returns false without touching the recorder when already recording or playing.
        if (isRecording() || isPlaying()) {
            return false;
        }
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setOnInfoListener(this);
            mRecorder.setOnErrorListener(this);
        }
        try {
            // reset returns a reused recorder to its initial state so source, format, encoder and
            // output can be set again in the order MediaRecorder requires.
            mRecorder.reset();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setAudioEncodingBitRate(6700);

            mRecorder.setOutputFile(path);

            if (mRecordMaxDuration > 0) {
                mRecorder.setMaxDuration(mRecordMaxDuration);
            }

            // mIsRecording is set only after start succeeds, so an exception anywhere above leaves
            // it false and the method returns false.
            mRecorder.prepare();
            mRecorder.start();
            mIsRecording = true;
            trackRecordVolume();
        } catch (Exception e) {
            // Any setup failure, not only a refused microphone permission, shows this dialog.
            showPermissionAlertDialog();
            e.printStackTrace();
        }
        return isRecording();
    }

    private void showPermissionAlertDialog() {
        // Needs IxriZaGame.GAME_ACTIVITY to be set.
        Resources resources = IxriZaGame.GAME_ACTIVITY.getResources();
        new AlertDialog.Builder(IxriZaGame.GAME_ACTIVITY)
                .setMessage(resources.getString(R.string.game_no_sound_permission_tooltip_android))
                .setPositiveButton(resources.getString(R.string.game_confirm_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface v, int which) {
                    }
                })
                .create()
                .show();
    }

    @Override
    public void stopRecord() {
        if (mRecorder == null || !isRecording()) {
            return;
        }
        try {
            // stop can throw, for instance right after start with no audio captured; the polling,
            // flag and onRecordStop are still handled below.
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.removeCallbacks(mTrackRecordVolumeRunnable);
        mIsRecording = false;
        if (mEventListener != null) {
            mEventListener.onRecordStop();
        }
    }

    public void setRecordMaxDuration(int duration) {
        mRecordMaxDuration = duration;
    }


    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public boolean startPlay(String path) {
        if (isPlaying()) {
            return false;
        }
        // The flag is set before the asynchronous prepare so a second call while preparing returns
        // false; it is cleared if setting the source or preparing fails.
        mIsPlaying = true;
        if (mPlayer == null) {
            mPlayer = createMediaPlayer();
        }
        try {
            mPlayer.setDataSource(path);
            // Playback actually starts later in onPrepared; true only means the request was
            // accepted.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mIsPlaying = false;
        }
        return mIsPlaying;
    }

    private MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        return player;
    }

    @Override
    public void stopPlay() {
        if (mPlayer == null || !isPlaying()) {
            return;
        }
        try {
            mPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // handleStop resets the player so the next startPlay can give it a new data source.
        handleStop();
    }

    private void handleStop() {
        try {
            mPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.removeCallbacks(mTrackPlayProgressRunnable);
        mIsPlaying = false;
        if (mEventListener != null) {
            mEventListener.onPlayStop();
        }
    }

    @Override
    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * Stops each active session before releasing its object so the flags are cleared and the stop
     * callbacks fire.
     */
    public void clean() {
        if (mRecorder != null) {
            stopRecord();
            mRecorder.release();
        }
        if (mPlayer != null) {
            stopPlay();
            mPlayer.release();
        }
    }

    /**
     * Uses a separate, synchronously prepared player so the shared one is untouched; returns the
     * length in milliseconds, or 0 if the file cannot be opened or prepared.
     */
    public int getDuration(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            mediaPlayer.stop();
            mediaPlayer.release();
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            return 0;
        }
    }

    public void setEventListener(OnEventListener listener) {
        mEventListener = listener;
    }

    public interface OnEventListener {
        void onRecordUpdateMicState(float vol);

        void onRecordStop();

        void onPlayProgress(int currentPosition, int max);

        void onPlayStart();

        void onPlayStop();
    }

    /**
     * Any recorder info event, including reaching the maximum duration, ends recording.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        stopRecord();
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        stopRecord();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, which makes it call
        // onCompletion and so run handleStop.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handleStop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            mPlayer.start();
            tractPlayProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mEventListener != null) {
            mEventListener.onPlayStart();
        }
    }

    private void trackRecordVolume() {
        mHandler.postDelayed(mTrackRecordVolumeRunnable, 100);
    }

    private void tractPlayProgress() {
        mHandler.postDelayed(mTrackPlayProgressRunnable, 1000);
    }

}
