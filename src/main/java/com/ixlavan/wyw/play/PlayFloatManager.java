/*
 * Drives a single draggable floating overlay that plays poem audio from a playlist and shows the
 * current title. getInstance keeps one manager built on the application context. play adds the
 * overlay window lazily, then creates an AudioPlayer for each track and registers itself as that
 * player's listener. onStateChanged maps player events to PLAY_STATE_ values, updates the play
 * button icon and forwards events for the current URL to the PlayStateCallback. Completion and the
 * next button reach playNext through a one-second delayed handler message, while release tears
 * down the player, handler and window and clears the singleton.
 */
package com.ixlavan.wyw.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.WywDetailActivity;
import com.ixlavan.wyw.bean.PoemPlayInfo;
import com.ixlavan.wyw.utils.DebugGuard;
import com.ixlavan.wyw.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 播放音频悬浮窗逻辑控制
 */
public class PlayFloatManager implements View.OnClickListener, AudioPlayer.PlayerListener {

    private static final String TAG = "PlayFloatManager";

    /**
     * Cleared by release. It is not synchronized, so getInstance depends on callers using the main
     * thread.
     */
    private static PlayFloatManager instance;

    private Context context;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    /**
     * The real display size in pixels, read once in initWindow; screenHeight is also the window's
     * starting y.
     */
    private int screenWidth;
    private int screenHeight;

    private GestureDetector gestureDetector;

    private View floatView;

    private static final int MSG_HIDE_PANEL = 100;
    private static final int MSG_NEXT_TRACK = 101;

    // 悬浮窗的播放状态, 由播放器状态映射而来
    public static final int PLAY_STATE_RELEASED = 99;
    public static final int PLAY_STATE_PREPARING = 100;
    public static final int PLAY_STATE_PLAYING = 101;
    public static final int PLAY_STATE_PROGRESS = 102;
    public static final int PLAY_STATE_PAUSED = 103;
    public static final int PLAY_STATE_COMPLETED = 104;
    public static final int PLAY_STATE_ERROR = 106;

    private FloatViews views;

    /**
     * Null after release.
     */
    private FloatHandler handler;

    /**
     * A new AudioPlayer is created for each started track; stopPlayer sets this to null and
     * startPlayer replaces it.
     */
    private AudioPlayer player;

    private PlayStateCallback callback;

    /**
     * A private copy filled by setPlaylist; prev and next locate the current item with indexOf,
     * which relies on PoemPlayInfo.equals.
     */
    private ArrayList<PoemPlayInfo> playlist = new ArrayList<>();

    private PoemPlayInfo currentInfo;

    private static class FloatViews {
        View container;
        TextView titleView;
        TextView authorView;
        FrameLayout playingButton;
        ImageView playButton;
        ImageView prevButton;
        ImageView nextButton;
        TextView playingImage;
        ImageButton stopButton;
    }

    /**
     * Bound to the Looper of the thread that creates the manager. MSG_HIDE_PANEL collapses the
     * expanded panel and MSG_NEXT_TRACK calls playNext; messages that arrive after the manager is
     * collected are dropped.
     */
    private static class FloatHandler extends Handler {

        private WeakReference<PlayFloatManager> outerRef;

        public FloatHandler(PlayFloatManager manager) {
            this.outerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayFloatManager manager = outerRef.get();
            if (manager != null) {
                switch (msg.what) {
                    case MSG_HIDE_PANEL:
                        manager.collapse();
                        break;

                    case MSG_NEXT_TRACK:
                        manager.playNext();
                        break;
                }
            }
        }
    }

    /**
     * initViews sets this once addView has succeeded; while it is false, play inflates and tries
     * again. release resets it so the next play inflates again.
     */
    private boolean viewAdded = false;

    /**
     * Window parameters are set up here, but the view is inflated and added only on the first
     * play.
     */
    private PlayFloatManager(Context context) {
        assertMainThread("constructor");
        this.context = context.getApplicationContext();
        views = new FloatViews();
        initWindow();
        handler = new FloatHandler(this);
    }

    /**
     * Called lazily from the first play, not from the constructor. Any exception from addView is
     * swallowed here, and the view then counts as not added.
     */
    private void initViews() {
        // Inflated with no parent because the view becomes the root of its own overlay window.
        floatView = LayoutInflater.from(context).inflate(R.layout.layout_play_float, null);
        views.container = floatView.findViewById(R.id.play_float_layout);
        views.titleView = floatView.findViewById(R.id.play_float_title);
        views.authorView = floatView.findViewById(R.id.play_float_author);
        views.playingButton = floatView.findViewById(R.id.play_float_playing_btn);
        views.playingImage = floatView.findViewById(R.id.play_float_playing_img);
        views.playButton = floatView.findViewById(R.id.play_float_play_btn);
        views.prevButton = floatView.findViewById(R.id.play_float_pre_btn);
        views.nextButton = floatView.findViewById(R.id.play_float_next_btn);
        views.stopButton = floatView.findViewById(R.id.play_float_stop_btn);

        gestureDetector = new GestureDetector(context, new DragListener());
        // Drag gestures go to DragListener; events the detector does not report as handled fall
        // through to the button's normal handling, which still delivers the click.
        views.playingButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        });

        views.titleView.setOnClickListener(this);
        views.playingButton.setOnClickListener(this);
        views.playButton.setOnClickListener(this);
        views.prevButton.setOnClickListener(this);
        views.nextButton.setOnClickListener(this);
        views.stopButton.setOnClickListener(this);

        try {
            // This throws when the system refuses the overlay window; play then carries on with
            // views that are not on screen, and the next play tries again.
            windowManager.addView(floatView, layoutParams);
            viewAdded = true;
        } catch (Exception e) {
        }
    }

    /**
     * Does what the collapse branch of the playing-button click does: hides the panel and shrinks
     * the window back to its content.
     */
    private void collapse() {
        views.container.setVisibility(View.GONE);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    private void initWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside the overlay reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParams.format = PixelFormat.TRANSPARENT;
        // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        layoutParams.alpha = 1.0f;
        layoutParams.windowAnimations = 0;

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        // With LEFT|TOP gravity, x and y are the window's top-left offset in pixels, which is what
        // moveView writes from raw touch coordinates.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.x = 0;
        // Starts the window at the full screen height, the bottom edge of the display.
        layoutParams.y = this.screenHeight;
    }

    private boolean isMainThread() {
        return Thread.currentThread().equals(Looper.getMainLooper().getThread());
    }

    /**
     * The listener is set before setDataSource so that the PREPARING event from preparation
     * already reaches onStateChanged.
     */
    private void startPlayer() {
        player = new AudioPlayer(context);
        player.setListener(this);
        player.setDataSource(currentInfo.getPoemUrl());
    }

    /**
     * Example: PLAYING or PROGRESS pauses and PAUSED resumes, while any other state with an active
     * player does nothing; with no active player, currentInfo is played again from the start.
     */
    private void togglePlayback() {
        if (isPlayerActive()) {
            if (getPlayState() != PLAY_STATE_PLAYING && getPlayState() != PLAY_STATE_PROGRESS) {
                if (getPlayState() == PLAY_STATE_PAUSED) {
                    resume();
                }
            } else {
                pause();
            }
        } else {
            if (currentInfo != null) {
                play(currentInfo);
            }
        }
    }

    private class DragListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Raw coordinates are absolute screen positions, so the window's top-left corner jumps
            // to the finger instead of keeping the offset where it was grabbed.
            int x = (int) e2.getRawX();
            int y = (int) e2.getRawY();
            moveView(x, y);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    private void moveView(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(views.titleView)) {
            if (currentInfo != null) {
                openDetail(currentInfo.getTagId(), currentInfo.getTagName(),
                        currentInfo.getArticleId());
            }
        } else if (view.equals(views.authorView)) {
            if (currentInfo != null) {
                openDetail(currentInfo.getTagId(), currentInfo.getTagName(),
                        currentInfo.getArticleId());
            }
        } else if (view.equals(views.playingButton)) {
            // Expanding widens the window to the full screen width and schedules an automatic
            // collapse after 3 seconds.
            if (views.container.getVisibility() == View.VISIBLE) {
                views.container.setVisibility(View.GONE);
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                windowManager.updateViewLayout(floatView, layoutParams);
            } else {
                views.container.setVisibility(View.VISIBLE);
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                windowManager.updateViewLayout(floatView, layoutParams);
                handler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, 3000);
            }
        } else if (view.equals(views.stopButton)) {
            release();
        } else if (view.equals(views.playButton)) {
            togglePlayback();
        } else if (!view.equals(views.prevButton) && view.equals(views.nextButton)) {
            stopPlayer();
            handler.sendEmptyMessageDelayed(MSG_NEXT_TRACK, 1000);
            ToastUtils.showToast(context, R.string.play_next);
        } else if (view.equals(views.prevButton)) {
            // Plays the item before currentInfo at once; at the first item nothing happens.
            int index = playlist.indexOf(currentInfo);
            if (index > 0) {
                play(playlist.get(index - 1));
            }
        }
    }

    private boolean isCurrentUrl(String url) {
        // Dereferences currentInfo, so it depends on play having set it before any player event; a
        // null or empty url never matches.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.equals(currentInfo.getPoemUrl());
    }

    /**
     * Keeps only the application context, so the static instance holds no Activity.
     */
    public static PlayFloatManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayFloatManager(context);
        }
        return instance;
    }

    public PoemPlayInfo getCurrentInfo() {
        return currentInfo;
    }

    /**
     * Copies the elements, so later changes to the caller's list have no effect. If the current
     * track is missing from the new list, it keeps playing, but prev and next then do nothing.
     */
    public void setPlaylist(List<PoemPlayInfo> playlist) {
        this.playlist.clear();
        this.playlist.addAll(playlist);
    }

    /**
     * Must run on the main thread. An old player in playback state, or still preparing another
     * track, is released without a RELEASED notification, so the callback sees no release when
     * tracks switch. If the old player is still preparing the same track, it is kept and no new
     * player is started.
     */
    public void play(PoemPlayInfo playInfo) {
        assertMainThread("preparePlay");
        // A failed initViews leaves viewAdded false, so each play retries adding the window.
        if (!viewAdded) {
            initViews();
        }
        boolean sameTrack = playInfo.equals(this.currentInfo);
        this.currentInfo = playInfo;
        views.titleView.setText(playInfo.getTagName());
        views.authorView.setText(playInfo.getArticleName());
        boolean playNow = true;
        // A player left IDLE by its own release after completion is neither released nor kept
        // here; startPlayer simply replaces it.
        if (player != null) {
            if (player.isInPlaybackState() || (player.isPreparing() && !sameTrack)) {
                player.release(true, false);
                player = null;
            } else if (player.isPreparing()) {
                this.currentInfo = playInfo;
                playNow = false;
            }
        }
        if (playNow) {
            // Reports PREPARING before the new player exists so the icon and callback update at
            // once; preparePlayer then reports PREPARING again, so the callback can see it twice.
            onStateChanged(playInfo.getPoemUrl(), AudioPlayer.STATE_PREPARING, 0, 0, 0);
            startPlayer();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPlayerActive() {
        return player != null && player.isInPlaybackState();
    }

    /**
     * Delegates only while actually playing; the AudioPlayer itself sends the PAUSED event.
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && player.isInPlaybackState()) {
            player.resume();
        }
    }

    /**
     * Example: with playlist A, B, C and B current, C plays; with C current, or a current item
     * missing from the list, nothing happens, since there is no wrap-around.
     */
    public void playNext() {
        if (playlist.size() == 0) {
            return;
        }
        int index = -1;
        if (currentInfo != null) {
            index = playlist.indexOf(currentInfo);
        }
        if (index < 0) {
            return;
        }
        index++;
        if (index < playlist.size()) {
            PoemPlayInfo playInfo = playlist.get(index);
            if (playInfo != null) {
                play(playInfo);
            }
        }
    }

    /**
     * The mapped state exposed to callers; it starts as RELEASED and changes only in
     * onStateChanged.
     */
    private int playState = PLAY_STATE_RELEASED;

    public int getPlayState() {
        return playState;
    }

    /**
     * PROGRESS falls to default and leaves the icon as PLAYING set it.
     */
    private void updateButtonIcon(int state) {
        switch (state) {
            case PLAY_STATE_ERROR:
                ToastUtils.showToast(context, R.string.play_failed);
                // falls through
            case PLAY_STATE_RELEASED:
            case PLAY_STATE_PAUSED:
            case PLAY_STATE_COMPLETED:
                views.playButton.setImageResource(R.drawable.list_play_button_selector);
                break;

            case PLAY_STATE_PREPARING:
            case PLAY_STATE_PLAYING:
                views.playButton.setImageResource(R.drawable.play_pause_button_selector);
                break;

            default:
                break;
        }
    }

    /**
     * playState and the icon change for every event, but the callback is told only for events that
     * set notify, and only when url is the current track's. PREPARED is never forwarded and is
     * used only to start the current track.
     */
    @Override
    public void onStateChanged(String url, int state, int position, int duration, int errorCode) {
        boolean notify = false;
        switch (state) {
            case AudioPlayer.STATE_PREPARING:
                playState = PLAY_STATE_PREPARING;
                updateButtonIcon(playState);
                notify = true;
                break;

            case AudioPlayer.STATE_PREPARED:
                if (isCurrentUrl(url)) {
                    if (player != null) {
                        player.start();
                    }
                }
                break;

            case AudioPlayer.STATE_PLAYING:
                playState = PLAY_STATE_PLAYING;
                updateButtonIcon(playState);
                notify = true;
                break;

            case AudioPlayer.STATE_PAUSED:
                playState = PLAY_STATE_PAUSED;
                updateButtonIcon(playState);
                notify = true;
                break;

            case AudioPlayer.STATE_PROGRESS:
                playState = PLAY_STATE_PROGRESS;
                notify = true;
                break;

            case AudioPlayer.STATE_COMPLETED:
                // This runs before AudioPlayer releases itself, so the callback sees COMPLETED and
                // then RELEASED; one second later MSG_NEXT_TRACK calls playNext, which replaces
                // the released player.
                playState = PLAY_STATE_COMPLETED;
                updateButtonIcon(playState);
                handler.sendEmptyMessageDelayed(MSG_NEXT_TRACK, 1000);
                notify = true;
                break;

            case AudioPlayer.STATE_RELEASED:
                playState = PLAY_STATE_RELEASED;
                updateButtonIcon(playState);
                notify = true;
                break;

            case AudioPlayer.STATE_ERROR:
                // The failed player is not in playback state, so stopPlayer releases it silently
                // and no RELEASED event follows the ERROR.
                playState = PLAY_STATE_ERROR;
                updateButtonIcon(playState);
                stopPlayer();
                notify = true;
                break;
        }
        if (notify) {
            if (isCurrentUrl(url)) {
                if (this.callback != null) {
                    callback.onPlayState(playState, position, duration, errorCode, currentInfo);
                }
            }
        }
    }

    /**
     * A player in playback state is released with notification, so a RELEASED event reaches
     * onStateChanged and the callback; one still preparing or failed is released silently. player
     * becomes null in every case, so togglePlayback then goes through play.
     */
    public void stopPlayer() {
        if (player != null) {
            if (player.isInPlaybackState()) {
                player.release(true, true);
            } else {
                player.release(true, false);
            }
            player = null;
        }
    }

    public void setCallback(PlayStateCallback callback) {
        this.callback = callback;
    }

    /**
     * Afterwards the handler is null and instance is cleared, so callers must go through
     * getInstance again, which builds a new manager with a new window.
     */
    public void release() {
        stopPlayer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (viewAdded) {
            viewAdded = false;
            if (floatView != null) {
                windowManager.removeViewImmediate(floatView);
            }
        }
        instance = null;
    }

    /**
     * The check runs only when DebugGuard.isDebuggable() is true; otherwise calls from any thread
     * pass unchecked.
     */
    private void assertMainThread(String where) {
        if (DebugGuard.isDebuggable() && !isMainThread()) {
            String error = "PlayFloatManager:" + where + " method *MUST* be called on main thread";
            DebugGuard.crashIfDebuggable(error);
        }
    }

    private void openDetail(int tagId, String tagName, int articleId) {
        Intent intent = new Intent(context, WywDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because context is the application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("param_tag_id", tagId);
        intent.putExtra("param_tag_name", tagName);
        intent.putExtra("param_article_id", articleId);
        intent.putExtra("param_show_tag", true);
        context.startActivity(intent);
    }
}
