/*
 * Shows one video source through an Android MediaPlayer drawn on a TextureView, with a loading
 * spinner, a touch overlay, a control bar, a toolbar, a playlist panel and a subtitle view stacked
 * above it. Setup runs in two stages: the constructor reads XML attributes, then onFinishInflate
 * builds the player and all child views and calls prepareSource, which only goes ahead once a
 * surface exists and a source Uri is set. After the player reports prepared, a handler runnable
 * refreshes the seek bar and time labels every 100 ms until pause, completion or release. Swipes,
 * pinches and pans on the overlay seek, change volume or brightness, and zoom by editing one
 * shared Matrix that is applied to the TextureView, and most user actions are reported outward
 * through the VideoPlayerListener callback.
 */
package videoplayer.maxxplayerhd.freeplayer.playerview_class;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.RotatingCircle;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;
import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

import java.io.IOException;
import java.util.Map;

import videoplayer.maxxplayerhd.freeplayer.PlaybackState;
import videoplayer.maxxplayerhd.freeplayer.RecyclerItemClickListener;
import videoplayer.maxxplayerhd.freeplayer.VideoAdapter;
import videoplayer.maxxplayerhd.freeplayer.playerview_class.helper.PlayerUtils;
import videoplayer.maxxplayerhd.freeplayer.playerview_class.helper.VideoPlayerListenerAdapter;
import videoplayer.maxxplayerhd.freeplayer.playerview_class.subtitle.CaptionsView;

/**
 * The view registers itself as the prepared, buffering, completion, video-size and error listener
 * of its own MediaPlayer, and as the surface, click and seek bar listener, so one instance
 * receives all of these events on the thread that delivers them.
 */
@SuppressLint("WrongConstant")
public class VideoPlayer extends RelativeLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // aspect ratio modes
    private static final int MODE_DEFAULT = 0, MODE_16_9 = 1, MODE_18_9 = 2, MODE_19_9 = 3, MODE_5_3 = 4;
    // swipe directions
    private static final int GESTURE_RIGHT = 1, GESTURE_LEFT = 2, GESTURE_DOWN = 3, GESTURE_UP = 4;
    // touch states
    private static final int NONE_TOUCH = 0, TOUCH = 1, ZOOM = 2;

    /**
     * Set through setWindow. A vertical swipe on the left half changes this window's
     * screenBrightness; while it is null, every vertical swipe changes volume instead.
     */
    public Window window;
    private Toolbar toolbar;
    /**
     * touchPoint is the last finger position during a one-finger pan, so each move event
     * translates by the distance since the previous one; downPoint keeps the position of the most
     * recent down event.
     */
    public PointF touchPoint = new PointF();
    public PointF downPoint = new PointF();
    private View controlsLayout, portraitControls, progressLayout, gestureOverlay, nightOverlay;
    public View seekControls;
    private ImageButton nightModeButtonLandscape, audioOnlyButtonSide, floatButtonSide, repeatButtonSide, aspectRatioButtonSide, alignSwitchButton;
    public ImageButton screenRotButtonSide;
    private ImageView playPauseButton, nextButton, prevButton, floatButton, audioOnlyButton, aspectRatioImage, repeatButton, nightModeButtonPortrait;
    public ImageView screenRotButton, gestureIcon;
    ImageView moreVideosButton;
    public TextureView textureView;
    private SpinKitView spinKitView;
    public Handler handler;
    public MediaPlayer mediaPlayer;
    public LinearLayout actionLayout;
    LinearLayout moreVideosLayout;
    private LinearLayout sideControlsLeft, screenRotLayout, switchLayout;
    public ScaleGestureDetector scaleDetector;
    RecyclerView recyclerView;
    /**
     * Nine-value buffer that the current matrix is copied into so its translation can be read. It
     * is allocated in the TouchGestureHandler constructor, so it stays null until unlockControls
     * has run at least once.
     */
    public float[] matrixValues;

    /**
     * Pixel size of the texture surface, taken from the surface callbacks. It serves as the screen
     * size for fitting the video and as the scale for converting swipe distances into seek time,
     * volume and brightness.
     */
    public int viewHeight, viewWidth;

    public AudioManager audioManager;
    public View toolbarLayout;
    private Surface surface;
    public Context context;
    private Map<String, String> headers;
    private CaptionsView captionsView;
    public TextView overlayText, durationText, positionText;
    private TextView titleText;
    public SeekBar seekBar;
    public ProgressBar bottomProgressBar;

    private boolean surfaceReady, seeking, nightMode, nextHidden, prevHidden, overlayShown, wideVideo, matrixMode, keepControlsVisible, loop, showBottomProgress, controlsLocked, hideOnPlay;
    private boolean rightSideControls = true, autoPlay = true, toolbarVisible = true;
    /**
     * prepared is set only in onPrepared and cleared by releasePlayer and resetPlayer;
     * prepareSource does nothing while it is true.
     */
    public boolean prepared, wasPlaying, alignLeft, zoomed, autoRotateLocked, gesturePaused, gestureEnabled;
    public boolean showRemainingTime = true;
    /**
     * Brightness is kept as a level from 1 to maxBrightnessLevel (16) and written to the window as
     * level / 16. gestureAxis is 0 until a swipe picks an axis, then 1 for horizontal and 2 for
     * vertical.
     */
    public int gestureAxis, maxVolume, savedVolume, brightnessLevel, volumeLevel, gestureStep, savedBrightness = 0, touchState = NONE_TOUCH, gestureDirection = 0, maxBrightnessLevel = 16;
    public long lastTapTime = 0L;
    public float touchDownX, touchDownY, gestureStartX, gestureStartY, maxOffsetX, maxOffsetY, scaledWidth, scaledHeight, scaledVideoWidth, scaledVideoHeight, volumeDelta, brightnessDelta, seekStartPosition;
    /**
     * seekTarget stays below zero except during or after a horizontal swipe; showActionLayout
     * commits a seek only when it is zero or more. zoomScale is the pinch zoom factor, clamped
     * between minZoom and maxZoom.
     */
    public float gestureDistance = 0f, seekDelta = -1f, seekTarget = -1f, zoomScale = 1f, maxZoom = 5f, minZoom = 1f, translateX = 0f, translateY = 0f;
    private float initialWidth, initialHeight;
    private Uri sourceUri;
    public Matrix matrix = new Matrix();
    public VideoSizeListener progressListener;
    private String title;
    public VideoPlayerListener callback;
    /**
     * Posted 2 s after an aspect-ratio change to clear the mode label. It also brings the play
     * icons back when playback is paused, because the label shares the screen centre with them.
     */
    private Runnable hideOverlayTask = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            actionLayout.setVisibility(GONE);
            overlayText.setVisibility(GONE);
            if (!isPlaying()) showPlayIcons();
        }
    };
    private Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    /**
     * Reposts itself every 100 ms only while the handler, the prepared flag, the seek bar and the
     * player are all present. Once any check fails the chain stops and does not resume on its own;
     * startPlayback posts it again.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (handler != null && prepared && seekBar != null && mediaPlayer != null) {
                long position = mediaPlayer.getCurrentPosition();
                long duration = mediaPlayer.getDuration();
                // Clamps the position so the remaining time cannot go negative; a reported
                // position of 10050 ms against a duration of 10000 ms is shown as 10000.
                if (position > duration) position = duration;
                positionText.setText(PlayerUtils.formatTime(position, false));
                // When showRemainingTime is true the right label shows the total duration; when
                // false it shows duration minus position, passing true as formatTime's second
                // argument.
                durationText.setText(showRemainingTime ? PlayerUtils.formatTime(duration, false)
                        : PlayerUtils.formatTime(duration - position, true));
                // MediaPlayer reports milliseconds, so the seek bar and the bottom bar both run on
                // a millisecond scale whose maximum is the duration.
                int pos = (int) position;
                int dur = (int) duration;
                seekBar.setProgress(pos);
                seekBar.setMax(dur);
                bottomProgressBar.setProgress(pos);
                bottomProgressBar.setMax(dur);
                // The optional listener receives the same millisecond position and duration on
                // every tick.
                if (progressListener != null) progressListener.onProgressUpdate(pos, dur);
                if (handler != null) handler.postDelayed(this, 100);
            }
        }
    };
    /**
     * mode cycles from 0 to 4 through the aspect button. offsetX and offsetY are the margins that
     * centre the fitted video. initialPosition of -1 means no start position; hideControlsDuration
     * stays 0 unless an attribute or setter changes it.
     */
    private int mode = MODE_DEFAULT, offsetX, offsetY, loadingStyle = 5, subtitleTextSize, subtitleColor, hideControlsDuration, initialPosition = -1;

    /**
     * Only fields are set here; every child view and the MediaPlayer are created later in
     * onFinishInflate, so most public methods need inflation to have finished.
     */
    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    /**
     * With no callback the exception is rethrown unchecked on the calling thread. readAttributes
     * installs a default listener adapter, so this only happens after setCallback(null).
     */
    private void reportError(Exception e) {
        if (callback == null) throw new RuntimeException(e);
        callback.onError(this, e);
    }

    /**
     * Fits the video into the surface for the current aspect mode, centres it, writes the result
     * into the shared matrix and resets the zoom. In matrix mode it instead applies the last pan
     * translation to the matrix as it stands and returns early, skipping the refit and the
     * callbacks.
     */
    @SuppressLint("WrongConstant")
    private void updateVideoLayout(int screenWidth, int screenHeight, int videoWidth, int videoHeight) {
        if (matrixMode) {
            matrix.postTranslate(translateX, translateY);
            textureView.setTransform(matrix);
            return;
        }
        double aspectRatio;
        String overlayModeText;
        if (mode == MODE_16_9) {
            // aspectRatio is height over width of the box the video is drawn in. Each fixed mode
            // flips with the video's orientation: a 1080x1920 portrait video gets 16/9, while a
            // 1920x1080 landscape video gets 9/16.
            aspectRatio = videoHeight > videoWidth ? 16.0 / 9 : 9.0 / 16;
            overlayModeText = " 16 : 9 ";
        } else if (mode == MODE_18_9) {
            aspectRatio = videoHeight > videoWidth ? 18.0 / 9 : 9.0 / 18;
            overlayModeText = " 18 : 9 ";
        } else if (mode == MODE_19_9) {
            aspectRatio = videoHeight > videoWidth ? 19.0 / 9 : 9.0 / 19;
            overlayModeText = " 19 : 9 ";
        } else if (mode == MODE_5_3) {
            aspectRatio = videoHeight > videoWidth ? 5.0 / 3 : 3.0 / 5;
            overlayModeText = " 5 : 3 ";
        } else {
            // The default mode uses the video's own ratio, for example 1080 / 1920 = 0.5625. Any
            // mode value not matched above also lands here and is reset to MODE_DEFAULT.
            aspectRatio = (double) videoHeight / videoWidth;
            overlayModeText = "Default";
            mode = MODE_DEFAULT;
        }
        // overlayShown is set only by the aspect button, so the mode label appears once per press
        // and hides itself after 2 s.
        if (overlayShown) {
            overlayText.setText(overlayModeText);
            actionLayout.setVisibility(VISIBLE);
            overlayText.setVisibility(VISIBLE);
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 2000);
            overlayShown = false;
        }
        // A refit while not zoomed undoes the rotation lock that releasing a zoom sets, and
        // updates both rotation button icons to match.
        if (autoRotateLocked && !zoomed) {
            callback.onRotationLockChanged(this, false);
            autoRotateLocked = false;
            screenRotButtonSide.setImageResource(R.drawable.ic_rot_unlock);
            screenRotButton.setImageResource(R.drawable.ic_rot_unlock);
        }
        int width, height;
        // Fills the width when the height allows it, otherwise fills the height. Portrait surface
        // 1080x2340 with ratio 0.5625: 607 is under 2340, so the box is 1080x607 with offsetY 866.
        // Landscape surface 2340x1080: 1316 exceeds 1080, so the box is 1920x1080 with offsetX
        // 210.
        if (screenHeight > (int) (screenWidth * aspectRatio)) {
            width = screenWidth;
            height = (int) (screenWidth * aspectRatio);
        } else {
            height = screenHeight;
            width = (int) (screenHeight / aspectRatio);
        }
        // wideVideo follows the surface orientation, not the video's, and decides in
        // showSideControls between the side panels and the portrait row.
        wideVideo = screenWidth > screenHeight;
        offsetX = (screenWidth - width) / 2;
        offsetY = (screenHeight - height) / 2;
        scaledVideoWidth = width;
        scaledVideoHeight = height;
        zoomScale = 1f;
        // setScale replaces whatever the matrix held, so any previous zoom and pan are dropped.
        // The scale is relative to the full view because a TextureView stretches its content to
        // its bounds before the transform is applied.
        textureView.getTransform(matrix);
        matrix.setScale((float) width / screenWidth, (float) height / screenHeight);
        matrix.postTranslate(offsetX, offsetY);
        textureView.setTransform(matrix);
        callback.onZoomChanged(this, false);
        // The sizes sent to onTransformChanged are always based on the shorter side of the
        // surface, and portrait videos get 60% of it. For a 1920x1080 video on a 2340x1080
        // surface: width 1080, height 1080 * 0.5625 = 607.5.
        if (videoWidth > videoHeight) {
            // landscape video
            if (screenWidth > screenHeight) {
                //landscape mode
                initialWidth = screenHeight;
                initialHeight = (float) (screenHeight * aspectRatio);
            } else {
                //portrait mode
                initialWidth = screenWidth;
                initialHeight = (float) (screenWidth * aspectRatio);
            }
        } else if (screenWidth <= screenHeight) {
            //portrait mode
            initialWidth = screenWidth * 0.6f;
            initialHeight = (float) (screenWidth * aspectRatio * 0.6f);
        } else {
            //landscape mode
            initialWidth = screenHeight * 0.6f;
            initialHeight = (float) (screenHeight * aspectRatio * 0.6f);
        }
        callback.onTransformChanged(this, initialWidth, initialHeight, (float) screenWidth, (float) screenHeight, videoWidth);
    }

    /**
     * Fades the toolbar out and sets it GONE when the fade ends. showControls clears this listener
     * when it restarts the animation, so a fade-in cannot finish by hiding the toolbar.
     */
    @SuppressLint("WrongConstant")
    private void fadeOutToolbar() {
        if (toolbarLayout.getVisibility() == View.VISIBLE) {
            toolbarLayout.animate().cancel();
            toolbarLayout.setAlpha(1);
            toolbarLayout.setVisibility(View.VISIBLE);
            toolbarLayout.animate()
                    .alpha(0)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (toolbarLayout != null) {
                                toolbarLayout.setVisibility(View.GONE);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Defaults for attributes left out of the XML come from the second argument of each getter. If
     * reading throws, the values already read are kept, the rest keep their field defaults, and
     * the array is still recycled.
     */
    @SuppressLint("ResourceType")
    private void readAttributes(Context context, AttributeSet attrs) {
        setBackgroundColor(Color.BLACK);
        this.context = context;
        if (attrs != null) {
            // attributes are read by raw index, in the order of R.styleable.VideoPlayer
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VideoPlayer, 0, 0);
            try {
                String value = a.getString(10);
                if (value != null && !value.trim().isEmpty())
                    sourceUri = Uri.parse(value);
                value = a.getString(12);
                if (value != null && !value.trim().isEmpty()) title = value;
                // A missing attribute gives style 0 here, which replaces the field default of 5.
                loadingStyle = a.getInt(1, 0);
                // Milliseconds; kept at 0 when absent, so scheduleAutoHide then hides the controls
                // on the next handler turn.
                hideControlsDuration = a.getInteger(4, hideControlsDuration);
                hideOnPlay = a.getBoolean(5, false);
                autoPlay = a.getBoolean(0, true);
                loop = a.getBoolean(6, false);
                showRemainingTime = a.getBoolean(9, true);
                showBottomProgress = a.getBoolean(7, false);
                gestureEnabled = a.getBoolean(11, false);
                toolbarVisible = a.getBoolean(8, true);
                controlsLocked = a.getBoolean(3, false);
                subtitleTextSize = a.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.subtitle_text_size));
                subtitleColor = a.getColor(13, ContextCompat.getColor(context, R.color.subtitle_color));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                a.recycle();
            }
        } else {
            subtitleTextSize = getResources().getDimensionPixelSize(R.dimen.subtitle_text_size);
            subtitleColor = ContextCompat.getColor(context, R.color.subtitle_color);
        }
        // Installed after the attributes so the unguarded callback calls in this class have a
        // target until setCallback replaces it.
        callback = new VideoPlayerListenerAdapter();
    }

    /**
     * Called from onFinishInflate, onSurfaceTextureAvailable and setSource; whichever call comes
     * after the surface and the source both exist starts the asynchronous prepare. The result
     * arrives in onPrepared or onError. MediaPlayer takes a data source only in its idle state, so
     * a second source needs resetPlayer first.
     */
    private final void prepareSource() {
        if (!surfaceReady || prepared || sourceUri == null)
            return;
        try {
            // Controls are hidden while the source loads and shown again from onPrepared when
            // autoplay is on.
            hideControls();
            if (callback != null)
                callback.onPreparing(this);
            // The surface is attached before prepareAsync so decoded frames have a target as soon
            // as playback starts.
            if (mediaPlayer != null)
                mediaPlayer.setSurface(surface);
            if ("http".equals(sourceUri.getScheme()) || "https".equals(sourceUri.getScheme())) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDataSource(getContext(), sourceUri, headers);
                }
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.setDataSource(getContext(), sourceUri, headers);
                }
            }
            if (mediaPlayer != null) {
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            // Only the IOException from setDataSource is routed to the callback; other exceptions
            // propagate to the caller.
            reportError(e);
        }
    }

    /**
     * Returns early once onDetachedFromWindow has nulled the views. Controls are disabled at
     * inflation and enabled in onPrepared.
     */
    private void setControlsEnabled(boolean enable) {
        if (seekBar == null)
            return;
        seekBar.setEnabled(enable);
        positionText.setEnabled(enable);
        positionText.setAlpha(enable ? 1f : 0.4f);
        gestureOverlay.setEnabled(enable);
    }

    /**
     * Moves the two landscape side panels to opposite edges according to rightSideControls,
     * swapping each button's background to the mirrored drawable. The align switch is then
     * repositioned because it is anchored to these panels.
     */
    public void updateSideLayout(){
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        if (rightSideControls) {
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            aspectRatioButtonSide.setBackgroundResource(R.drawable.svg_rightup_background);
            audioOnlyButtonSide.setBackgroundResource(R.drawable.svg_contrl_back_mirrord);
            floatButtonSide.setBackgroundResource(R.drawable.svg_rightdown_background);
            screenRotButtonSide.setBackgroundResource(R.drawable.svg_leftup_background);
            repeatButtonSide.setBackgroundResource(R.drawable.svg_control_back);
            nightModeButtonLandscape.setBackgroundResource(R.drawable.svg_leftdown_background);
        } else {
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            aspectRatioButtonSide.setBackgroundResource(R.drawable.svg_leftup_background);
            audioOnlyButtonSide.setBackgroundResource(R.drawable.svg_control_back);
            floatButtonSide.setBackgroundResource(R.drawable.svg_leftdown_background);
            screenRotButtonSide.setBackgroundResource(R.drawable.svg_rightup_background);
            repeatButtonSide.setBackgroundResource(R.drawable.svg_contrl_back_mirrord);
            nightModeButtonLandscape.setBackgroundResource(R.drawable.svg_rightdown_background);

        }
        sideControlsLeft.setLayoutParams(layoutParams1);
        screenRotLayout.setLayoutParams(layoutParams2);
        updateSwitchLayout();
    }

    /**
     * While the playlist panel is open, a tap only closes it and clears the shared flag. Locked
     * controls ignore taps. Otherwise the controls toggle, and the hide timer is started before
     * showing them.
     */
    public void toggleControls() {
        if (PlaybackState.isFromSearch) {
            moreVideosLayout.setVisibility(GONE);
            PlaybackState.isFromSearch = false;
        } else if (!controlsLocked) {
            if (controlsVisible()) hideControls();
            else {
                scheduleAutoHide();
                showControls();
            }
        }
    }

    /**
     * Places the align switch beside whichever side panel is on the side chosen by alignLeft,
     * which handleSingleTap sets from the tapped half. Anchor 0 leaves the opposite relation unset
     * on the fresh params.
     */
    public void updateSwitchLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (alignLeft) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            if (rightSideControls) layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.screen_rot_layout);
            else layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.linear_layout);
        } else {

            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            if (rightSideControls) layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.linear_layout);
            else layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.screen_rot_layout);
        }
        switchLayout.setLayoutParams(layoutParams);
    }

    /**
     * While locked, the touch listener is removed, so swipes, pinches and taps stop; showControls,
     * hideControls and controlsVisible also return early.
     */
    @SuppressLint("WrongConstant")
    public void lockControls() {
        controlsLocked = true;
        seekControls.setVisibility(View.GONE);
        hideIcons();
        toolbarLayout.setVisibility(View.GONE);
        gestureOverlay.setOnTouchListener(null);
        gestureOverlay.setClickable(false);
    }

    /**
     * Installs a new gesture handler, which also reallocates matrixValues and the scale detector.
     * Controls are not shown here.
     */
    public void unlockControls() {
        controlsLocked = false;
        gestureOverlay.setClickable(true);
        gestureOverlay.setOnTouchListener(new TouchGestureHandler());
    }



    /**
     * Handles all touches on the overlay. One finger swipes seek horizontally or change volume or
     * brightness vertically, two fingers zoom, and one finger pans once the video is zoomed. All
     * state lives in the outer view's fields.
     */
    private class TouchGestureHandler implements OnTouchListener {

        public TouchGestureHandler() {
            matrixValues = new float[9];
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        @SuppressLint("WrongConstant")
        public void hideActionLayout() {
            actionLayout.setVisibility(GONE);
            overlayText.setVisibility(GONE);
        }

        /**
         * Runs on finger up after a swipe. The level reached becomes the starting point of the
         * next swipe, a pending horizontal seek is committed and playback resumes if it was
         * running, and the overlay is cleared.
         */
        @SuppressLint("WrongConstant")
        public void showActionLayout() {
            if (touchDownX < viewWidth / 2 && window != null && !gesturePaused) {
                savedBrightness = (int) (window.getAttributes().screenBrightness * 16.0f);
                savedBrightness = brightnessLevel;
            } else if (touchDownX >= viewWidth / 2 && window != null && !gesturePaused) {
                savedVolume = volumeLevel;
            }
            // seekTarget is reset to -1 by vertical swipes, so only a horizontal swipe reaches
            // this seek.
            if (seekTarget >= 0 && gestureEnabled) {
                seekTo((int) seekTarget);
                if (wasPlaying) mediaPlayer.start();
            }
            if (!isPlaying()) showControls();
            hideActionLayout();
            gestureIcon.setVisibility(View.GONE);
        }

        /**
         * Called once when a swipe picks its axis. A horizontal swipe pauses playback and records
         * the start position; a vertical one reads the current and maximum music volume.
         * gestureStep counts the move events that follow.
         */
        @SuppressLint("WrongConstant")
        public void startGesture() {
            if (!gestureEnabled) return;
            gestureStep = 0;
            if (gestureDirection == GESTURE_LEFT || gestureDirection == GESTURE_RIGHT) {
                gesturePaused = true;
                wasPlaying = isPlaying();
                mediaPlayer.pause();
                seekStartPosition = mediaPlayer.getCurrentPosition();
                actionLayout.setVisibility(VISIBLE);
                overlayText.setVisibility(VISIBLE);
            } else {
                // Without an AudioManager the volume range falls back to 0–100 and the starting
                // volume keeps its earlier value.
                maxVolume = audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 100;
                if (audioManager != null) savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                gesturePaused = false;
            }
        }

        /**
         * Runs on every move event after the axis is chosen and recomputes from the total distance
         * since the swipe started, so each call replaces the previous result instead of adding to
         * it.
         */
        @SuppressLint("WrongConstant")
        public void endGesture() {
            if (!gestureEnabled) return;
            if (gestureDirection == GESTURE_LEFT || gestureDirection == GESTURE_RIGHT) {
                // Clips of 6 s or less map the full view width to the whole duration. Longer
                // videos map the full width to 120 s in the top half and 60 s in the bottom half.
                // Example: a 500 px drag on a 2000 px wide view in the bottom half gives 500 *
                // 60000 / 2000 = 15000 ms.
                if (mediaPlayer.getDuration() <= 6000) {
                    seekDelta = (float) mediaPlayer.getDuration() * gestureDistance / viewWidth;
                } else if (touchDownY <= viewHeight / 2) {
                    seekDelta = gestureDistance * 120000f / viewWidth;
                } else {
                    seekDelta = gestureDistance * 60000f / viewWidth;
                }
                if (gestureDirection == GESTURE_LEFT) seekDelta *= -1f;
                // The target is clamped to the video, then the delta is recomputed so the label
                // shows the jump that will really happen.
                seekTarget = seekStartPosition + seekDelta;
                if (seekTarget < 0) seekTarget = 0;
                else if (seekTarget > mediaPlayer.getDuration()) seekTarget = mediaPlayer.getDuration();
                seekDelta = seekTarget - seekStartPosition;
                overlayText.setText(PlayerUtils.formatTime((long) seekTarget, false) + " [" + (gestureDirection == GESTURE_LEFT ? "-" : "+") + PlayerUtils.formatTime((long) Math.abs(seekDelta), false) + "]");
                // The player seeks only on every 15th move event; in between, only the seek bar
                // and the label follow the finger.
                if (++gestureStep >= 15) {
                    seekTo((int) seekTarget);
                    gestureStep = 0;
                }
                seekBar.setProgress((int) seekTarget);
            } else {
                seekTarget = -1f;
                if (touchDownX >= viewWidth / 2 || window == null) {
                    // Half the view height spans the whole volume range. With a maximum of 15 and
                    // a 1000 px tall view, a 250 px upward drag adds 15 * 250 / 500 = 7.5,
                    // truncated to 7.
                    volumeDelta = maxVolume * gestureDistance / (viewHeight / 2.0f);
                    if (gestureDirection == GESTURE_DOWN) volumeDelta = -volumeDelta;
                    volumeLevel = savedVolume + (int) volumeDelta;
                    if (volumeLevel < 0) volumeLevel = 0;
                    else if (volumeLevel > maxVolume) volumeLevel = maxVolume;
                    String text = String.valueOf(volumeLevel);
                    if (audioManager != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
                    // The overlay appears from the second move event on; the visibility calls run
                    // only at exactly 2 so they are not repeated. The volume itself is set on
                    // every event.
                    if (++gestureStep >= 2) {
                        overlayText.setText(text);
                        gestureIcon.setBackgroundResource(volumeLevel == 0 ? R.drawable.mute : volumeLevel <= 7 ? R.drawable.less_volume : R.drawable.volume);
                        if (gestureStep == 2) {
                            actionLayout.setVisibility(VISIBLE);
                            overlayText.setVisibility(VISIBLE);
                            gestureIcon.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    // Same half-height scale over 16 levels, clamped to 1..16 and shown as 0..15.
                    brightnessDelta = maxBrightnessLevel * gestureDistance / (viewHeight / 2.0f);
                    if (gestureDirection == GESTURE_DOWN) brightnessDelta = -brightnessDelta;
                    brightnessLevel = savedBrightness + (int) brightnessDelta;
                    if (brightnessLevel < 1) brightnessLevel = 1;
                    else if (brightnessLevel > maxBrightnessLevel) brightnessLevel = maxBrightnessLevel;
                    String text = String.valueOf(brightnessLevel - 1);
                    if (++gestureStep >= 2) {
                        overlayText.setText(text);
                        gestureIcon.setBackgroundResource(brightnessLevel <= 7 ? R.drawable.brightness_less : R.drawable.brightness_high);
                        if (gestureStep == 2) {
                            actionLayout.setVisibility(VISIBLE);
                            overlayText.setVisibility(VISIBLE);
                            gestureIcon.setVisibility(VISIBLE);
                        }
                        // The window brightness becomes level / 16, from 0.0625 to 1.0, and is
                        // written only from the second move event on.
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.screenBrightness = brightnessLevel / 16.0f;
                        window.setAttributes(attributes);
                    }
                }
            }
        }

        /**
         * The switch is aligned to the tapped half: a tap left of the centre sets alignLeft.
         */
        public void handleSingleTap() {
            toggleControls();
            alignLeft = !(touchDownX >= viewWidth / 2);
            updateSwitchLayout();
        }

        public void onZoomStart() {
            if (controlsVisible()) {
                hideControls();
            }
            gestureStep = 0;
        }

        /**
         * The scale detector sees every event first so pinches are tracked alongside the switch
         * below. The current translation is read before any change. The matrix is applied on every
         * event and the event is always consumed.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            matrix.getValues(matrixValues);
            float x = matrixValues[Matrix.MTRANS_X];
            float y = matrixValues[Matrix.MTRANS_Y];
            PointF curr = new PointF(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stamped so that ACTION_UP within 150 ms with no swipe counts as a tap.
                    lastTapTime = System.currentTimeMillis();
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    gestureAxis = 0;
                    touchPoint.set(touchDownX, touchDownY);
                    downPoint.set(touchPoint);
                    touchState = TOUCH;
                    break;
                // A second finger switches to ZOOM, which stops move events from driving swipes or
                // pans until all fingers lift.
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchPoint.set(event.getX(), event.getY());
                    downPoint.set(touchPoint);
                    onZoomStart();
                    touchState = ZOOM;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Swipes are handled only when not pinching and not zoomed. Distances are
                    // measured from the down point until an axis is chosen, and from the point
                    // where it was chosen afterwards.
                    if (touchState != ZOOM && !zoomed) {
                        float distanceX = gestureAxis == 0 ? event.getX() - touchDownX : event.getX() - gestureStartX,
                                distanceY = gestureAxis == 0 ? event.getY() - touchDownY : event.getY() - gestureStartY;
                        // The first movement past 100 px picks the axis; horizontal is checked
                        // first, so a diagonal drag past 100 px on both axes becomes a seek.
                        if (gestureAxis == 0 && Math.abs(distanceX) > 100) {
                            hideControls();
                            gestureAxis = 1;
                            gestureStartX = event.getX();
                            gestureStartY = event.getY();
                            gestureDirection = distanceX > 0 ? GESTURE_RIGHT : GESTURE_LEFT;
                            startGesture();
                        } else if (gestureAxis == 0 && Math.abs(distanceY) > 100) {
                            hideControls();
                            gestureAxis = 2;
                            gestureStartX = event.getX();
                            gestureStartY = event.getY();
                            gestureDirection = distanceY > 0 ? GESTURE_DOWN : GESTURE_UP;
                            startGesture();
                        }
                        // Direction is re-read on every move, so dragging back past the start
                        // point flips the seek or level change.
                        if (gestureAxis == 1) {
                            gestureDirection = distanceX > 0 ? GESTURE_RIGHT : GESTURE_LEFT;
                            gestureDistance = Math.abs(distanceX);
                            endGesture();
                        } else if (gestureAxis == 2) {
                            gestureDirection = distanceY > 0 ? GESTURE_DOWN : GESTURE_UP;
                            gestureDistance = Math.abs(distanceY);
                            endGesture();
                        }
                    } else {
                        // Any move while pinching or already zoomed marks the view zoomed, so
                        // swipes stay off until a refit clears zoomed.
                        zoomed = true;
                        scaledWidth = Math.round(scaledVideoWidth * zoomScale);
                        scaledHeight = Math.round(scaledVideoHeight * zoomScale);
                        if (touchState != ZOOM) {
                            float deltaX = curr.x - touchPoint.x;
                            float deltaY = curr.y - touchPoint.y;
                            boolean doZoomHorizontal, doZoomVertical;
                            // Panning is allowed only along an axis where the scaled video is
                            // larger than the view, and the translation is kept within
                            // [-maxOffset, 0]. Example: x = -100 and deltaX = +150 would give 50,
                            // so deltaX becomes 100 and the left edge stops at 0.
                            if ((scaledWidth >= getWidth()) || (scaledHeight >= getHeight())) {
                                if (scaledWidth < getWidth()) {
                                    deltaX = 0;
                                    doZoomHorizontal = false;
                                    doZoomVertical = true;
                                } else if (scaledHeight < getHeight()) {
                                    deltaY = 0;
                                    doZoomHorizontal = true;
                                    doZoomVertical = true;
                                } else {
                                    doZoomHorizontal = true;
                                    doZoomVertical = true;
                                }
                            } else {
                                doZoomHorizontal = false;
                                doZoomVertical = false;
                            }
                            if (doZoomVertical) {
                                if ((y + deltaY) > 0) deltaY = -y;
                                else if ((y + deltaY) < -maxOffsetY) deltaY = -(maxOffsetY + y);
                            }
                            if (doZoomHorizontal) {
                                if ((x + deltaX) > 0) deltaX = -x;
                                else if ((x + deltaX) < -maxOffsetX) deltaX = -(maxOffsetX + x);
                            }
                            // Stored so that updateVideoLayout in matrix mode can apply the last
                            // pan step again.
                            translateX = deltaX;
                            translateY = deltaY;
                            matrix.postTranslate(translateX, translateY);
                            // Moving the reference point makes the next move event translate only
                            // by its own step.
                            touchPoint.set(curr.x, curr.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchState = NONE_TOUCH;
                    // A quick touch with no swipe and no zoom toggles the controls.
                    if (gestureAxis == 0 && !zoomed && System.currentTimeMillis() - lastTapTime < 150) {
                        handleSingleTap();
                    } else if (gestureAxis == 0 && zoomed) {
                        callback.onZoomChanged(VideoPlayer.this, true);
                        autoRotateLocked = true;
                        callback.onRotationLockChanged(VideoPlayer.this, true);
                        screenRotButtonSide.setImageResource(R.drawable.ic_rot_lock);
                        screenRotButton.setImageResource(R.drawable.ic_rot_lock);
                    } else if (gestureAxis > 0) {
                        // Releasing after a swipe commits it.
                        showActionLayout();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    hideActionLayout();
                    break;
            }
            textureView.setTransform(matrix);
            textureView.invalidate();
            return true;
        }

        /**
         * Hides the controls when a pinch begins and sets ZOOM so the move handler stops swiping.
         */
        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (controlsVisible()) {
                    hideControls();
                }
                touchState = ZOOM;
                return true;
            }

            /**
             * Multiplies zoomScale by the pinch factor and clamps it. At 4.5 with factor 1.2 the
             * product 5.4 exceeds maxZoom 5, so zoomScale becomes 5 and the factor applied to the
             * matrix shrinks to 5 / 4.5 ≈ 1.11, so the matrix lands exactly at the limit.
             */
            @SuppressLint("WrongConstant")
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float mScaleFactor = detector.getScaleFactor();
                float origScale = zoomScale;
                zoomScale *= mScaleFactor;
                if (zoomScale > maxZoom) {
                    zoomScale = maxZoom;
                    mScaleFactor = maxZoom / origScale;
                } else if (zoomScale < minZoom) {
                    zoomScale = minZoom;
                    mScaleFactor = minZoom / origScale;
                }
                // Shows zoom as a share of the range above 1: zoomScale 3 with maxZoom 5 gives (3
                // - 1) * 100 / 4 = 50 %.
                overlayText.setText(Math.round((zoomScale - 1) * 100 / (maxZoom - 1)) + " %");
                // gestureStep is reset in onZoomStart, so the label is made visible once per
                // pinch.
                if (++gestureStep == 1) {
                    actionLayout.setVisibility(VISIBLE);
                    overlayText.setVisibility(VISIBLE);
                }
                // Uses the scaled size from the last move event to find how far the content may be
                // panned on each axis.
                maxOffsetX = scaledWidth - getWidth();
                maxOffsetY = scaledHeight - getHeight();
                // When the zoomed video overflows the view on both axes, scaling follows the
                // fingers; otherwise it is centred on the view. Zooming in returns right away,
                // while zooming out goes on to pull any edge that left the screen back into
                // [-maxOffset, 0].
                if ((scaledVideoWidth * zoomScale) > getWidth() && (scaledVideoHeight * zoomScale) > getHeight()) {
                    matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                    if (!(mScaleFactor < 1)) return true;
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (x < -maxOffsetX) {
                        translateX = -(maxOffsetX + x);
                        translateY = 0;
                    } else if (x > 0) {
                        translateX = -x;
                        translateY = 0;
                    }
                    if (y < -maxOffsetY) {
                        translateX = 0;
                        translateY = -(maxOffsetY + y);
                    } else if (y > 0) {
                        translateX = 0;
                        translateY = -y;
                    }
                } else {
                    matrix.postScale(mScaleFactor, mScaleFactor, getWidth() / 2, getHeight() / 2);
                    if (!(mScaleFactor < 1)) return true;
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (Math.round(scaledVideoWidth * zoomScale) < getWidth()) {
                        if (y < -maxOffsetY) {
                            translateX = 0;
                            translateY = -(maxOffsetY + y);
                        } else if (y > 0) {
                            translateX = 0;
                            translateY = -y;
                        }
                    } else if (x < -maxOffsetX) {
                        translateX = -(maxOffsetX + x);
                        translateY = 0;
                    } else if (x > 0) {
                        translateX = -x;
                        translateY = 0;
                    }
                }
                matrix.postTranslate(translateX, translateY);
                return true;
            }
        }
    }

    /**
     * Giving a window also turns on swipe gestures, which are off by default unless the XML
     * attribute enables them.
     */
    public void setWindow(Window window) {
        this.gestureEnabled = true;
        this.window = window;
    }

    /**
     * Restarts the hide timer, so each interaction postpones hiding by hideControlsDuration
     * milliseconds.
     */
    public void scheduleAutoHide() {
        if (handler != null) {
            handler.removeCallbacks(autoHideTask);
            handler.postDelayed(autoHideTask, hideControlsDuration);
        }
    }

    /**
     * Gates the next and previous buttons in showPlayIcons.
     */
    public void setKeepControlsVisible(boolean keepVisible) {
        this.keepControlsVisible = keepVisible;
    }

    /**
     * Returns -1 once the player has been released.
     */
    public int getCurrentPosition() {
        return mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? -1 : mediaPlayer.getDuration();
    }

    public int getHideControlsDuration() {
        return hideControlsDuration;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Skipped while locked, already hidden, detached or while the seek bar is being dragged. The
     * seek bar is disabled first, then the bar slides down by its own height while fading and is
     * set GONE at the end. Cancelling first stops a running show animation from fighting the hide.
     */
    @SuppressLint("WrongConstant")
    public void hideControls() {
        if (controlsLocked || !controlsVisible() || seekBar == null || seeking) return;
        callback.onControlsVisibilityChanged(this, false);
        seekBar.setEnabled(false);
        hideAllControls();
        seekControls.animate().cancel();
        seekControls.setAlpha(1f);
        seekControls.setTranslationY(0f);
        seekControls.setVisibility(VISIBLE);
        seekControls.animate()
                .alpha(0)
                .translationY(seekControls.getHeight())
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (seekControls != null){

                            seekControls.setVisibility(View.GONE);
                        }
                    }
                }).start();
        // The subtitle container slides down with the bar and snaps back to 0 when its animation
        // ends.
        View toMove = (View) captionsView.getParent();
        toMove.animate().cancel();
        toMove.animate()
                .translationY(seekControls.getHeight())
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toMove.setTranslationY(0);
                    }
                }).start();
        // When enabled, the thin bottom progress bar fades in as the full controls leave.
        if (showBottomProgress) {
            bottomProgressBar.animate().cancel();
            bottomProgressBar.setAlpha(0);
            bottomProgressBar.animate().alpha(1).start();
        }
        fadeOutToolbar();
    }

    @SuppressLint("WrongConstant")
    public void hideIcons() {
        playPauseButton.setVisibility(GONE);
        nextButton.setVisibility(GONE);
        prevButton.setVisibility(GONE);
    }

    @SuppressLint("WrongConstant")
    public void hideAllControls() {
        hideIcons();
        sideControlsLeft.setVisibility(GONE);
        screenRotLayout.setVisibility(GONE);
        switchLayout.setVisibility(GONE);
        portraitControls.setVisibility(GONE);
    }

    /**
     * Judged by the bar's alpha rather than its visibility, so during a fade the answer follows
     * the current opacity. It is always false while locked, so hide and show both return early
     * then.
     */
    public boolean controlsVisible() {
        return !controlsLocked && seekControls != null && seekControls.getAlpha() > 0.5f;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * zoomed true turns matrix mode off and refits, which resets zoomScale. zoomed false turns
     * matrix mode on, so the refit only applies the last pan step. Both need the player to exist.
     */
    public void setZoomed(boolean mode) {
        zoomed = mode;
        matrixMode = !zoomed;
        updateVideoLayout(viewWidth, viewHeight, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Buffered percent is mapped onto the seek bar scale: 40 % of a 300000 ms maximum gives
     * 120000. At 100 % the secondary progress is cleared.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) callback.onProgress(percent);
        if (seekBar != null) {
            if (percent == 100) {
                seekBar.setSecondaryProgress(0);
                bottomProgressBar.setSecondaryProgress(0);
            } else {
                int secondary = (int) (((float) percent / 100) * seekBar.getMax());
                seekBar.setSecondaryProgress(secondary);
                bottomProgressBar.setSecondaryProgress(secondary);
            }
        }
    }

    /**
     * Buttons are told apart by id, and the portrait and side copies of a button share an id, so
     * one branch serves both. Branches that return skip the refit; next, previous and aspect fall
     * through to updateVideoLayout.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.duration) {
            scheduleAutoHide();
            showRemainingTime = !showRemainingTime;
            return;
        } else if (view.getId() == R.id.position) {
            return;
        } else if (view.getId() == R.id.more_videos) {
            // Opening the playlist hides the controls and sets the shared flag, so the next
            // overlay tap only closes the panel.
            if (moreVideosLayout.getVisibility() == View.GONE) {
                hideControls();
                PlaybackState.isFromSearch = true;
                moreVideosLayout.setVisibility(View.VISIBLE);
            } else {
                moreVideosLayout.setVisibility(View.GONE);
            }
            return;
        } else if (view.getId() == R.id.play_pause) {
            scheduleAutoHide();
            // The icon set here is replaced at once by pausePlayback or startPlayback, which set
            // the final one.
            if (mediaPlayer.isPlaying()) {
                callback.onLoadingChanged(this, true);
                playPauseButton.setImageResource(R.drawable.ic_pause);
                pausePlayback();
            } else {
                playPauseButton.setImageResource(R.drawable.ic_play);
                if (hideOnPlay && !controlsLocked)
                    handler.postDelayed(autoHideTask, 2000);
                startPlayback();
            }
            return;
        } else if (view.getId() == R.id.play_next) {
            scheduleAutoHide();
            // The callback handles the track change; here the aspect mode goes back to default and
            // matrix mode is cleared so the refit below starts fresh.
            callback.onNext(this);
            prevButton.setVisibility(VISIBLE);
            prevHidden = false;
            matrixMode = false;
            mode = MODE_DEFAULT;
        } else if (view.getId() == R.id.play_prev) {
            scheduleAutoHide();
            callback.onPrevious(this);
            nextButton.setVisibility(VISIBLE);
            nextHidden = false;
            matrixMode = false;
            mode = MODE_DEFAULT;
        } else if (view.getId() == R.id.repeat) {
            scheduleAutoHide();
            loop = !loop;
            repeatButtonSide.setImageResource(loop ? R.drawable.svg_repeat_on : R.drawable.svg_repeat_off);
            repeatButton.setImageResource(loop ? R.drawable.svg_repeat_on : R.drawable.svg_repeat_off);
            Toast.makeText(context, loop ? "Repeat ON" : "Repeat OFF", Toast.LENGTH_SHORT).show();
            return;
        }else if (view.getId() == R.id.video_float) {
            callback.onFloatChanged(this, true);
            return;
        } else if (view.getId() == R.id.audio_only) {
            callback.onAudioOnlyChanged(this, true);
            return;
        } else if (view.getId() == R.id.screen_rotn) {
            scheduleAutoHide();
            matrixMode = false;
            // Toggles the lock, updates both rotation icons and reports the new state before the
            // toast.
            autoRotateLocked = !autoRotateLocked;
            if (autoRotateLocked) {
                screenRotButtonSide.setImageResource(R.drawable.ic_rot_lock);
                screenRotButton.setImageResource(R.drawable.ic_rot_lock);
                callback.onRotationLockChanged(this, true);
            } else {
                screenRotButtonSide.setImageResource(R.drawable.ic_rot_unlock);
                screenRotButton.setImageResource(R.drawable.ic_rot_unlock);
                callback.onRotationLockChanged(this, false);
            }
            Toast.makeText(context, autoRotateLocked ? "AutoRotation OFF" : "AutoRotation ON", Toast.LENGTH_SHORT).show();
            return;
        } else if (view.getId() == R.id.night_mode_toggler) {
            scheduleAutoHide();
            nightMode = !nightMode;
            if (!nightMode) {
                nightModeButtonLandscape.setImageResource(R.drawable.night_mode_off);
                nightModeButtonPortrait.setImageResource(R.drawable.night_mode_off);
                nightOverlay.setVisibility(GONE);
            } else {
                nightModeButtonLandscape.setImageResource(R.drawable.night_mode_on);
                nightModeButtonPortrait.setImageResource(R.drawable.night_mode_on);
                nightOverlay.setVisibility(VISIBLE);
            }
            Toast.makeText(context, nightMode ? "Night Mode ON" : "Night Mode OFF", Toast.LENGTH_SHORT).show();
            return;
        } else if (view.getId() == R.id.align_switch) {
            scheduleAutoHide();
            // Moves the side panels to the opposite edges, which also repositions the align
            // switch.
            rightSideControls = !rightSideControls;
            updateSideLayout();
            return;
        } else if (view.getId() == R.id.aspect_ratio) {
            scheduleAutoHide();
            matrixMode = false;
            overlayShown = true;
            // Cycles 0→1→2→3→4→0; from mode 4 the increment gives 5, which wraps to default.
            if (++mode == 5) mode = MODE_DEFAULT;
        } else {
            return;
        }
        // Uses the current surface size and video dimensions from the player.
        updateVideoLayout(viewWidth, viewHeight, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
    }

    /**
     * Stops the progress chain and fills both bars. Without loop the play icon and the controls
     * return, the controls only when not zoomed; with loop startPlayback restarts the finished
     * player from the start. The callback is told in both cases.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (handler != null) handler.removeCallbacks(progressUpdater);
        int max = seekBar.getMax();
        seekBar.setProgress(max);
        bottomProgressBar.setProgress(max);
        if (!loop) {
            playPauseButton.setImageResource(R.drawable.ic_play);
            if (!zoomed)
                showControls();
        } else {
            startPlayback();
        }
        if (callback != null)
            callback.onCompletion(this);
    }

    /**
     * The player is released and its handler dropped here. Since onFinishInflate is the only place
     * a player is created, a detached view does not play again after being re-attached, and later
     * calls must cope with the nulled views.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
        // Set null to prevent memory leak
        seekBar = null;
        positionText = null;
        durationText = null;
        seekControls = null;
        gestureOverlay = null;
        progressLayout = null;
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
            handler = null;
        }
    }

    /**
     * Code -38 is dropped without a report. Returning false lets MediaPlayer go on to call
     * onCompletion after every error.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == -38) return false;
        // Only the first error code goes into the message, followed by its known name or "Unknown
        // error".
        String message = "Preparation/playback error (" + what + "): ";
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                message += "Server died";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                message += "Not valid for progressive playback";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                message += "I/O error";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                message += "Malformed";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                message += "Timed out";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                message += "Unsupported";
                break;
            default:
                message += "Unknown error";
                break;
        }
        reportError(new Exception(message));
        return false;
    }

    /**
     * Builds the layers in drawing order, each added view above the previous: video texture,
     * spinner and overlay label, touch overlay, controls and playlist, subtitles. Listeners are
     * wired, locked or unlocked touch handling is applied, and it ends by trying to prepare a
     * source set from XML.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Keep the screen on while the player is shown
        setKeepScreenOn(true);
        // Created on the thread running inflation, so every posted runnable runs there too.
        handler = new Handler();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
        // Matches the music stream that the volume swipe reads and writes.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.includesurface_layout, this, false);
        addView(layout);
        textureView = layout.findViewById(R.id.textureview);
        textureView.setSurfaceTextureListener(this);

        nightOverlay = layout.findViewById(R.id.night_view);

        progressLayout = inflater.inflate(R.layout.includeprogress_layout, this, false);
        spinKitView = progressLayout.findViewById(R.id.spin_kit);
        bottomProgressBar = progressLayout.findViewById(R.id.progressBarBottom);
        TypedValue typedValue = new TypedValue();
        // The spinner takes its colour from the theme's accent attribute.
        getContext().getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        spinKitView.setColor(typedValue.data);
        setLoadingStyle(loadingStyle);
        overlayText = progressLayout.findViewById(R.id.position_textview);
        overlayText.setShadowLayer(3, 3, 3, Color.BLACK);
        gestureIcon = progressLayout.findViewById(R.id.action_image);
        actionLayout = progressLayout.findViewById(R.id.action_layout);
        addView(progressLayout);
        // A full-size frame over the video that receives all touch input; its foreground is the
        // theme's selectable item drawable.
        gestureOverlay = new FrameLayout(getContext());
        ((FrameLayout) gestureOverlay).setForeground(PlayerUtils.resolveDrawable(getContext(), R.attr.selectableItemBackground));
        addView(gestureOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controlsLayout = inflater.inflate(R.layout.playerviewvideo_layout, this, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(controlsLayout, layoutParams);

        moreVideosLayout = controlsLayout.findViewById(R.id.video_lay);
        recyclerView = moreVideosLayout.findViewById(R.id.get_all_video);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter lists the shared static playlist and gets the listener current at this
        // point; a later setCallback does not reach it.
        VideoAdapter adapter = new VideoAdapter(this, PlaybackState.playlist, callback);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                moreVideosLayout.setVisibility(GONE);
                Log.e("---","change_video2: "+PlaybackState.playlist.size()+" "+position);
                PlaybackState.playlistIndex=position;
                callback.onPositionChanged(VideoPlayer.this,position);

                adapter.refreshList();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        seekControls = controlsLayout.findViewById(R.id.seeek_controls);

        // Each button registers this view as its click listener.
        aspectRatioImage = seekControls.findViewById(R.id.aspect_ratio);
        aspectRatioImage.setOnClickListener(this);
        playPauseButton = seekControls.findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(this);
        nextButton = seekControls.findViewById(R.id.play_next);
        nextButton.setOnClickListener(this);
        prevButton = seekControls.findViewById(R.id.play_prev);
        prevButton.setOnClickListener(this);

        floatButton = seekControls.findViewById(R.id.video_float);
        floatButton.setOnClickListener(this);

        audioOnlyButton = seekControls.findViewById(R.id.audio_only);
        audioOnlyButton.setOnClickListener(this);

        screenRotButton = seekControls.findViewById(R.id.screen_rotn);
        screenRotButton.setOnClickListener(this);

        repeatButton = seekControls.findViewById(R.id.repeat);
        repeatButton.setOnClickListener(this);

        nightModeButtonPortrait = seekControls.findViewById(R.id.night_mode_toggler);
        nightModeButtonPortrait.setOnClickListener(this);

        portraitControls = seekControls.findViewById(R.id.include_portrait);

        toolbarLayout = controlsLayout.findViewById(R.id.toolbar);
        toolbar = toolbarLayout.findViewById(R.id.toolbar);


        moreVideosButton = toolbarLayout.findViewById(R.id.more_videos);
        moreVideosButton.setOnClickListener(this);
        titleText = toolbarLayout.findViewById(R.id.toolbar_title);
        titleText.setText(title);
        toolbarLayout.setVisibility(toolbarVisible ? VISIBLE : GONE);


        sideControlsLeft = controlsLayout.findViewById(R.id.linear_layout);

        // The side buttons reuse the same ids as the portrait ones and are looked up inside their
        // own panels, so each lookup finds its own copy.
        aspectRatioButtonSide = sideControlsLeft.findViewById(R.id.aspect_ratio);
        aspectRatioButtonSide.setOnClickListener(this);

        floatButtonSide = sideControlsLeft.findViewById(R.id.video_float);
        floatButtonSide.setOnClickListener(this);

        audioOnlyButtonSide = sideControlsLeft.findViewById(R.id.audio_only);
        audioOnlyButtonSide.setOnClickListener(this);

        screenRotLayout = controlsLayout.findViewById(R.id.screen_rot_layout);
        screenRotButtonSide = screenRotLayout.findViewById(R.id.screen_rotn);
        screenRotButtonSide.setOnClickListener(this);

        repeatButtonSide = screenRotLayout.findViewById(R.id.repeat);
        repeatButtonSide.setOnClickListener(this);

        nightModeButtonLandscape = screenRotLayout.findViewById(R.id.night_mode_toggler);
        nightModeButtonLandscape.setOnClickListener(this);

        switchLayout = controlsLayout.findViewById(R.id.switch_layout);
        alignSwitchButton = switchLayout.findViewById(R.id.align_switch);
        alignSwitchButton.setOnClickListener(this);

        // Add extra view containing subtitles

        View sublayout = inflater.inflate(R.layout.includesubtitle_layout, this, false);
        // Add constraint relative to controller view
        RelativeLayout.LayoutParams sublayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // alignWithParent makes the subtitles fall back to the parent edge when the anchor view is
        // missing or GONE.
        sublayoutParams.addRule(RelativeLayout.ABOVE, R.id.include_relativelayout);
        sublayoutParams.alignWithParent = true;
        captionsView = sublayout.findViewById(R.id.subs_box);
        captionsView.setPlayer(mediaPlayer);
        captionsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize);
        captionsView.setTextColor(subtitleColor);
        addView(sublayout, sublayoutParams);
        seekBar = seekControls.findViewById(R.id.seeker);
        seekBar.setOnSeekBarChangeListener(this);
        positionText = seekControls.findViewById(R.id.position);
        positionText.setText(PlayerUtils.formatTime(0, false));
        durationText = seekControls.findViewById(R.id.duration);
        durationText.setText(PlayerUtils.formatTime(0, true));
        durationText.setOnClickListener(this);
        // The locked state from XML is applied here; unlocking is what installs the touch handler.
        if (controlsLocked) lockControls();
        else unlockControls();
        setBottomProgressBarVisibility(showBottomProgress);
        // Seeking stays off until onPrepared enables it.
        setControlsEnabled(false);
        prepareSource();
    }

    /**
     * Hides the spinner, marks the player prepared and sizes the seek bar to the duration. With
     * autoplay it starts playback, shows the controls and applies a positive initialPosition once,
     * clearing it. Without autoplay the player is started and paused at once, and the progress
     * chain is not posted.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.setOnVideoSizeChangedListener(this);
        spinKitView.setVisibility(INVISIBLE);
        prepared = true;
        if (callback != null) callback.onPrepared(this);
        positionText.setText(PlayerUtils.formatTime(0, false));
        durationText.setText(PlayerUtils.formatTime(mp.getDuration(), false));
        seekBar.setProgress(0);
        seekBar.setMax(mp.getDuration());
        setControlsEnabled(true);
        if (autoPlay) {
            // With hideOnPlay the controls go away 500 ms after autoplay starts.
            if (!controlsLocked && hideOnPlay)
                handler.postDelayed(autoHideTask, 500);
            startPlayback();
            showControls();
            if (initialPosition > 0) {
                seekTo(initialPosition);
                initialPosition = -1;
            }
        } else {
            mediaPlayer.start();
            mediaPlayer.pause();
        }
    }

    /**
     * Only user drags seek, so the progress runnable's own updates do not move the playback
     * position.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        seekTo(progress);
        overlayText.setText(PlayerUtils.formatTime(progress, false));
    }

    /**
     * seeking makes hideControls wait until the drag ends. The player is paused directly, so the
     * progress runnable keeps running and no paused callback fires.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        wasPlaying = isPlaying();
        if (wasPlaying) mediaPlayer.pause();
        actionLayout.setVisibility(VISIBLE);
        overlayText.setVisibility(VISIBLE);
    }

    /**
     * Playback resumes only if it was running before the drag, and the hide timer restarts.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        if (wasPlaying) mediaPlayer.start();
        else showPlayIcons();
        actionLayout.setVisibility(GONE);
        overlayText.setVisibility(GONE);
        scheduleAutoHide();
    }

    /**
     * Records the surface size and wraps the texture in a Surface. A player that is already
     * prepared just gets the new surface; otherwise this may be the last condition prepareSource
     * was waiting for.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        surfaceReady = true;
        surface = new Surface(surfaceTexture);
        if (prepared) mediaPlayer.setSurface(surface);
        else prepareSource();
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself. surfaceReady false
     * keeps prepareSource from running until a new surface arrives.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        surfaceReady = false;
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    /**
     * Records the new size, hides the controls and refits the video. A prepared but paused player
     * is started and paused again with the volume muted for that moment, and the play icon is
     * kept.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        hideControls();
        if (!isPlaying() && prepared) {
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.start();
            mediaPlayer.pause();
            playPauseButton.setImageResource(R.drawable.ic_play);
            mediaPlayer.setVolume(1, 1);
        }
        updateVideoLayout(viewWidth, viewHeight, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Refits with the new video dimensions and the current surface size.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        updateVideoLayout(viewWidth, viewHeight, width, height);
    }

    // ********** PUBLIC METHODS **********

    public void pausePlayback() {
        // Pauses, reports it, and stops both the progress chain and the hide timer, so the
        // controls stay up until hidden by hand.
        if (mediaPlayer == null && !isPlaying()) return;
        playPauseButton.setImageResource(R.drawable.ic_play);
        mediaPlayer.pause();
        callback.onPaused(this);
        if (handler != null) {
            handler.removeCallbacks(autoHideTask);
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Errors from release are swallowed. Afterwards mediaPlayer and handler are null, so playback
     * methods return early; startPlayback would create a new handler but has no player to start.
     */
    public void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Throwable t) {
            }
            mediaPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
            handler = null;
        }
    }

    /**
     * Puts the player back to the idle state so setSource can give it a new data source and
     * prepare again.
     */
    public void resetPlayer() {
        if (mediaPlayer != null) {
            prepared = false;
            mediaPlayer.reset();
            prepared = false;
        }
    }


    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Needs the bottom bar, so it only works after inflation.
     */
    public void setBottomProgressBarVisibility(boolean visible) {
        this.showBottomProgress = visible;
        bottomProgressBar.setVisibility(showBottomProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the default adapter. Several calls use callback without a null check, so a null
     * value makes them throw.
     */
    public void setCallback(VideoPlayerListener callback) {
        this.callback = callback;
    }

    public void setCaptionLoadListener(CaptionsView.CaptionsViewLoadListener listener) {
        captionsView.setCaptionsViewLoadListener(listener);
    }

    /**
     * In milliseconds; takes effect the next time scheduleAutoHide runs.
     */
    public void setHideControlsDuration(int duration) {
        hideControlsDuration = duration;
    }

    /**
     * Set if controls should be hidden when starting media playback.
     */
    public void setHideControlsOnPlay(boolean hideOnPlay) {
        this.hideOnPlay = hideOnPlay;
    }

    /**
     * Read only in onPrepared with autoplay on, and only when greater than 0, so it must be set
     * before preparation finishes.
     */
    public void setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
    }

    /**
     * Styles 0 to 10 each pick a spinner sprite; any other value falls back to the same sprite as
     * style 6. It needs the spinner view, so it only works after inflation.
     */
    public void setLoadingStyle(int style) {
        Sprite drawable;
        switch (style) {
            case 0:
                drawable = new DoubleBounce();
                break;
            case 1:
                drawable = new RotatingPlane();
                break;
            case 2:
                drawable = new Wave();
                break;
            case 3:
                drawable = new WanderingCubes();
                break;
            case 4:
                drawable = new Pulse();
                break;
            case 5:
                drawable = new ChasingDots();
                break;
            case 6:
                drawable = new ThreeBounce();
                break;
            case 7:
                drawable = new Circle();
                break;
            case 8:
                drawable = new CubeGrid();
                break;
            case 9:
                drawable = new FadingCircle();
                break;
            case 10:
                drawable = new RotatingCircle();
                break;
            default:
                drawable = new ThreeBounce();
                break;
        }
        spinKitView.setIndeterminateDrawable(drawable);
    }

    /**
     * Checked in onCompletion to choose between restarting and stopping.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setProgressCallback(VideoSizeListener listener) {
        this.progressListener = listener;
    }

    /**
     * Before inflation the Uri is only stored and onFinishInflate prepares it; afterwards
     * preparation also waits for the surface.
     */
    public void setSource(Uri source) {

        sourceUri = source;
        if (mediaPlayer != null) prepareSource();
    }

    /**
     * Only the visible label changes; the stored title field keeps its value.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Position in milliseconds; ignored once the player is released.
     */
    public void seekTo(int position) {
        if (mediaPlayer == null) return;
        mediaPlayer.seekTo(position);
    }

    /**
     * Throws until onPrepared has run, and after release.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer == null || !this.prepared)
            throw new IllegalStateException("You cannot use setVolume(float, float) until the maxxplayerhd is prepared.");
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * The callback is told the controls are showing even when the method then returns early
     * because they are locked, already visible or detached. The bar fades in, the subtitles slide
     * up from one bar height below, the bottom bar fades out, and the toolbar fades in when it is
     * enabled.
     */
    @SuppressLint("WrongConstant")
    public void showControls() {
        callback.onControlsVisibilityChanged(this, true);
        if (controlsLocked || controlsVisible() || seekBar == null)
            return;

        seekBar.setEnabled(true);
        showSideControls();
        seekControls.animate().cancel();
        seekControls.setAlpha(0);
        seekControls.setVisibility(VISIBLE);
        seekControls.animate()
                .alpha(1)
                .translationY(0)
                .setListener(null)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        View toMove = (View) captionsView.getParent();
        toMove.animate().cancel();
        toMove.setTranslationY(seekControls.getHeight());
        toMove.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        if (showBottomProgress) {
            bottomProgressBar.animate().cancel();
            bottomProgressBar.setAlpha(1);
            bottomProgressBar.animate().alpha(0).start();
        }

        if (toolbarVisible) {
            toolbarLayout.setBackgroundResource(R.drawable.topbar_background);
            toolbarLayout.animate().cancel();
            toolbarLayout.setAlpha(0);
            toolbarLayout.setVisibility(VISIBLE);
            toolbarLayout.animate()
                    .alpha(1)
                    .setListener(null)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    /**
     * Next and previous appear only when keepControlsVisible is set and they are not marked
     * hidden.
     */
    @SuppressLint("WrongConstant")
    public void showPlayIcons() {
        playPauseButton.setVisibility(VISIBLE);

        // Check if buttons should be hidden
        if (keepControlsVisible) {
            if (!nextHidden) {
                nextButton.setVisibility(VISIBLE);
            }
            if (!prevHidden) {
                prevButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * wideVideo, set from the surface shape in updateVideoLayout, picks the side panels and switch
     * for a landscape surface or the portrait row otherwise.
     */
    @SuppressLint("WrongConstant")
    public void showSideControls() {
        showPlayIcons();
        if (wideVideo) {
            sideControlsLeft.setVisibility(VISIBLE);
            screenRotLayout.setVisibility(VISIBLE);
            switchLayout.setVisibility(VISIBLE);
            portraitControls.setVisibility(GONE);

        } else {
            portraitControls.setVisibility(VISIBLE);
            sideControlsLeft.setVisibility(GONE);
            screenRotLayout.setVisibility(GONE);
            switchLayout.setVisibility(GONE);

        }
    }

    /**
     * Recreates the handler if release or detach dropped it, then posts the progress runnable so
     * the bar starts moving.
     */
    public void startPlayback() {
        if (mediaPlayer == null) return;
        playPauseButton.setImageResource(R.drawable.ic_pause);
        mediaPlayer.start();
        callback.onStarted(this);
        if (handler == null) handler = new Handler();
        handler.post(progressUpdater);
    }

    /**
     * Errors from stop are swallowed. The hide timer and progress chain are cancelled, and the
     * play icon is reset only while a handler exists.
     */
    public void stopPlayback() {
        if (mediaPlayer == null) return;
        try {
            mediaPlayer.stop();
        } catch (Throwable t) {
        }
        if (handler != null) {
            handler.removeCallbacks(autoHideTask);
            handler.removeCallbacks(progressUpdater);
            playPauseButton.setImageResource(R.drawable.ic_play);
        }
    }

}
