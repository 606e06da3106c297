package videoplayer.maxxplayerhd.freeplayer.playerview_class;

/**
 * Callbacks fired by VideoPlayer. Implementers must provide every method; extend
 * VideoPlayerListenerAdapter to override only the events that matter.
 */
public interface VideoPlayerListener {
    /**
     * Unlike the other callbacks, this one is not given the player instance, so a listener shared
     * by several players cannot tell which one reported progress.
     */
    void onProgress(int progress);

    /**
     * Called when a gesture ends on a zoomed video, and when the video layout is reset
     *
     * @param player current {@link VideoPlayer}
     */
    void onZoomChanged(VideoPlayer player, boolean isZoomed);

    /**
     * Called after the video was prepared.
     *
     * @param player The player that got prepared.
     */
    public void onPrepared(VideoPlayer player);

    /**
     * Called on buffering
     */
    void onLoadingChanged(VideoPlayer player, boolean isLoading);

    /**
     * Called on locking / unlocking the screen rotation
     */
    void onRotationLockChanged(VideoPlayer player, boolean isLocked);

    /**
     * Called on completion of playback
     *
     * @param player current {@link VideoPlayer}
     */
    void onCompletion(VideoPlayer player);

    /**
     * Next button pressed
     *
     * @param player current {@link VideoPlayer}
     */
    void onNext(VideoPlayer player);

    /**
     * Video player starts preparing its source
     *
     * @param player current {@link VideoPlayer}
     */
    void onPreparing(VideoPlayer player);

    /**
     * Video player paused
     *
     * @param player current {@link VideoPlayer}
     */
    void onPaused(VideoPlayer player);

    /**
     * Previous button pressed
     *
     * @param player current {@link VideoPlayer}
     */
    void onPrevious(VideoPlayer player);

    /**
     * Video player controls shown or hidden
     *
     * @param player current {@link VideoPlayer}
     */
    void onControlsVisibilityChanged(VideoPlayer player, boolean isShowing);

    /**
     * User or player changed audio/visual position
     *
     * @param player current {@link VideoPlayer}
     */
    void onPositionChanged(VideoPlayer player, int position);

    /**
     * Float button pressed
     */
    void onFloatChanged(VideoPlayer player, boolean isFloating);

    /**
     * The video was laid out anew: its initial size, the view's size and the video's width
     */
    void onTransformChanged(VideoPlayer player, float initialWidth, float initialHeight, float viewWidth, float viewHeight, float videoWidth);

    /**
     * Something unexpected happened on video playback
     *
     * @param player current {@link VideoPlayer}
     * @param e      exception
     */
    void onError(VideoPlayer player, Exception e);

    /**
     * Audio only button pressed
     *
     * @param isAudioOnly audio only
     */
    void onAudioOnlyChanged(VideoPlayer player, boolean isAudioOnly);

    /**
     * Video player started
     *
     * @param player current VideoPlayer
     */
    void onStarted(VideoPlayer player);

}
