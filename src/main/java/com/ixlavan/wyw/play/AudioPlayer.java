/*
 * Wraps one Android MediaPlayer at a time to stream a URL, and reports each change to a single
 * PlayerListener as an int event with position, duration and error code. setDataSource resets the
 * options for a track and calls preparePlayer, which discards any old MediaPlayer and starts
 * asynchronous preparation. The MediaPlayer callbacks then move the state field forward. state
 * holds what the player is actually in, while targetState records what the caller last asked for,
 * so a start, pause or seekTo issued during preparation is applied or skipped in onPrepared. While
 * playing, ProgressHandler reports position and duration on a repeating timer until pause, error,
 * completion or release removes its message.
 */
package com.ixlavan.wyw.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeoutException;

/**
 * Description: 音频播放
 */
public class AudioPlayer {

    /**
     * These values serve both as the state field and as the event code passed to PlayerListener;
     * PROGRESS and RELEASED are only ever sent as events and are never stored in state.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_PROGRESS = 6;
    public static final int STATE_RELEASED = 7;

    private static final int MSG_PROGRESS = 101;

    /**
     * The state the player is actually in, set by the MediaPlayer callbacks and by start, pause,
     * stop and release.
     */
    private int state;

    /**
     * Null before the first setDataSource and after release; a new instance is created on every
     * setDataSource.
     */
    private MediaPlayer mediaPlayer;

    private String dataSource;

    private boolean looping;

    private PlayerListener listener;

    private Context context;

    /**
     * The last requested state, set by start and pause even before the player is prepared;
     * onPrepared starts playback only when it is PLAYING.
     */
    private int targetState = STATE_IDLE;
    /**
     * A position in milliseconds to seek to once prepared; 0 means no seek is pending, so
     * seekTo(0) during preparation just clears it.
     */
    private int seekOnPrepare = 0;

    MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }
    };

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // With state PREPARED, isInPlaybackState is true, so the deferred seek and start below
            // reach the MediaPlayer. The start is skipped when the listener has already started
            // playback on PREPARED.
            state = STATE_PREPARED;
            if (listener != null) {
                listener.onStateChanged(dataSource, STATE_PREPARED, 0, 0, 0);
            }
            int seekTo = seekOnPrepare;
            // Because state is now PREPARED, seekTo seeks directly and resets seekOnPrepare to 0.
            if (seekTo != 0) {
                seekTo(seekTo);
            }
            if (targetState == STATE_PLAYING && state == STATE_PREPARED) {
                start();
            }
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * errorCode keeps extra only for IO, MALFORMED and UNSUPPORTED; any other extra is reported as
     * 0. The MediaPlayer is not released here, and state ERROR keeps later start, pause and seekTo
     * from reaching it.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            state = STATE_ERROR;
            targetState = STATE_ERROR;
            removeProgressMessage();
            int errorCode = 0;
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    errorCode = extra;
                    break;
            }
            if (listener != null) {
                listener.onStateChanged(dataSource, STATE_ERROR, 0, 0, errorCode);
            }
            return true;
        }
    };

    /**
     * Without looping, this reports COMPLETED and then releases. COMPLETED counts as a playback
     * state, so release stops the MediaPlayer and sends RELEASED, and the listener sees COMPLETED
     * followed by RELEASED before it is dropped.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            state = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (!looping) {
                removeProgressMessage();
                if (listener != null) {
                    listener.onStateChanged(dataSource, STATE_COMPLETED, 0, 0, 0);
                }
                AudioPlayer.this.release(true, true);
            }
        }
    };

    private ProgressHandler handler;

    private void removeProgressMessage() {
        handler.removeMessages(MSG_PROGRESS);
    }

    /**
     * Bound to the Looper of the thread that constructs the AudioPlayer, so progress events run on
     * that thread. The weak reference lets the AudioPlayer be collected while a message is still
     * queued, and a tick for a collected player is ignored.
     */
    private static class ProgressHandler extends Handler {

        WeakReference<AudioPlayer> owner;

        public ProgressHandler(AudioPlayer player) {
            owner = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioPlayer player = owner.get();
            if (player == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PROGRESS:
                    int position = player.getCurrentPosition();
                    int duration = player.getDuration();

                    if (player.listener != null) {
                        player.listener.onStateChanged(player.dataSource, STATE_PROGRESS, position, duration, 0);
                    }
                    // Re-posts itself every 800 ms; the loop ends only when removeProgressMessage
                    // clears the queue.
                    Message message = obtainMessage(MSG_PROGRESS);
                    sendMessageDelayed(message, 800);
                    break;
            }
        }
    }


    /**
     * Must run on a thread that has a Looper, because ProgressHandler binds to that thread's
     * Looper.
     */
    public AudioPlayer(Context context) {
        this.context = context;
        handler = new ProgressHandler(this);
    }

    /**
     * Does nothing when the source is null. The previous MediaPlayer and its progress ticks are
     * released silently first.
     * On IOException or IllegalArgumentException, ERROR is reported with code 0 and preparation
     * stops; other exceptions propagate. PREPARING is reported only after prepareAsync returns.
     */
    private void preparePlayer() {
        if (dataSource == null) {
            return;
        }
        // When a MediaPlayer already existed, release also clears listener, so after a second
        // setDataSource on the same AudioPlayer no events are delivered until setListener is
        // called again.
        release(true, false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnInfoListener(infoListener);
            //播放时保持CPU唤醒
            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once; the outcome arrives later through preparedListener or
            // errorListener.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            state = STATE_ERROR;
            targetState = STATE_ERROR;
            if (listener != null) {
                listener.onStateChanged(dataSource, STATE_ERROR, 0, 0, 0);
            }
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            state = STATE_ERROR;
            targetState = STATE_ERROR;
            if (listener != null) {
                listener.onStateChanged(dataSource, STATE_ERROR, 0, 0, 0);
            }
            return;
        }
        state = STATE_PREPARING;
        if (listener != null) {
            listener.onStateChanged(dataSource, STATE_PREPARING, 0, 0, 0);
        }
    }

    /**
     * The first tick fires after 500 ms and the handler then repeats every 800 ms; any pending
     * tick is removed first, so only one is queued at a time.
     */
    private void scheduleProgress() {
        removeProgressMessage();
        Message message = handler.obtainMessage(MSG_PROGRESS);
        handler.sendMessageDelayed(message, 500);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets targetState to PAUSED even when nothing is playing, so a pause during preparation stops
     * onPrepared from starting playback.
     */
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            if (listener != null) {
                listener.onStateChanged(dataSource, STATE_PAUSED, 0, 0, 0);
            }
            removeProgressMessage();
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Acts like start in playback state; outside it, unlike start, targetState is left unchanged.
     */
    public void resume() {
        if (isInPlaybackState()) {
            start();
        }
    }

    /**
     * Outside playback state only targetState changes, and onPrepared starts playback later.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            if (listener != null) {
                listener.onStateChanged(dataSource, STATE_PLAYING, 0, 0, 0);
            }
            scheduleProgress();
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Reports COMPLETED rather than a separate stop event. The MediaPlayer is kept, but state
     * becomes IDLE, so start, pause, seekTo and setLooping no longer reach it until setDataSource
     * prepares a new one.
     */
    public void stop() {
        if (mediaPlayer != null) {
            removeProgressMessage();
            mediaPlayer.stop();
            state = STATE_IDLE;
            targetState = STATE_IDLE;
            if (listener != null) {
                listener.onStateChanged(dataSource, STATE_COMPLETED, 0, 0, 0);
            }
        }
    }

    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * True in PREPARED, PLAYING, PAUSED and COMPLETED, and only while a MediaPlayer exists.
     */
    public boolean isInPlaybackState() {
        return (mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING);
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Clears the pending seek and looping for the new track before preparing, so setLooping and
     * seekTo for that track must come after this call.
     */
    public void setDataSource(String source) {
        dataSource = source;
        seekOnPrepare = 0;
        looping = false;
        preparePlayer();
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition();
            return position;
        }
        return 0;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false and keeps the old flag while preparing, or after stop, error or release.
     */
    public boolean setLooping(boolean looping) {
        if (isInPlaybackState()) {
            this.looping = looping;
            mediaPlayer.setLooping(looping);
            return true;
        }
        return false;
    }

    /**
     * Example: seekTo(30000) while PREPARING stores 30000, and onPrepared then seeks there.
     */
    public void seekTo(int position) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(position);
            seekOnPrepare = 0;
        } else {
            seekOnPrepare = position;
        }
    }

    /**
     * notifyRelease controls only the RELEASED event. When a MediaPlayer exists, the listener is
     * cleared in either case; when none exists, nothing changes, including the listener.
     */
    public void release(boolean stopProgress, boolean notifyRelease) {
        if (mediaPlayer != null) {
            if (stopProgress) {
                removeProgressMessage();
            }
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_IDLE;
            targetState = STATE_IDLE;
            if (listener != null && notifyRelease) {
                listener.onStateChanged(dataSource, STATE_RELEASED, 0, 0, 0);
            }
            this.listener = null;
        }
    }

    /**
     * Always returns 0 and does not query the MediaPlayer.
     */
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * state is one of the STATE_ constants; position and duration are in milliseconds and are
     * filled in only for PROGRESS events, and errorCode can be non-zero only for ERROR.
     */
    public interface PlayerListener {
        void onStateChanged(String url, int state, int position, int duration, int errorCode);
    }
}
