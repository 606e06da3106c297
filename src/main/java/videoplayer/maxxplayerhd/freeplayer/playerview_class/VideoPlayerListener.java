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
     * Called on Play/Pause
     *
     * @param player current {@link VideoPlayer}
     */
    void onPlayingChanged(VideoPlayer player, boolean isPlaying);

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
     * Called on entering / exiting fullscreen
     */
    void onFullscreenChanged(VideoPlayer player, boolean toFullscreen);

    /**
     * Called on completion of playback
     *
     * @param player current {@link VideoPlayer}
     */
    void onCompletion(VideoPlayer player);

    /**
     * Video player stopped
     *
     * @param player current {@link VideoPlayer}
     */
    void onStopped(VideoPlayer player);

    /**
     * Video player paused
     *
     * @param player current {@link VideoPlayer}
     */
    void onPaused(VideoPlayer player);

    /**
     * Video player resumed
     *
     * @param player current {@link VideoPlayer}
     */
    void onResumed(VideoPlayer player);

    /**
     * Video player started
     *
     * @param player current {@link VideoPlayer}
     */
    void onStarted(VideoPlayer player);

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
     * Mute Setting have changed
     */
    void onMuteChanged(VideoPlayer player, boolean isMuted);

    /**
     * Transformation Gesture have changed the player-animation
     */
    void onTransformChanged(VideoPlayer player, float translateX, float translateY, float scaleX, float scaleY, float rotation);

    /**
     * Something unexpected happened on video playback
     *
     * @param player current {@link VideoPlayer}
     * @param e      exception
     */
    void onError(VideoPlayer player, Exception e);

    /**
     * Lock mode setting have changed
     *
     * @param isLocked locked
     */
    void onLockChanged(VideoPlayer player, boolean isLocked);

    /**
     * Called when the {@link VideoPlayer} is released
     *
     * @param player current VideoPlayer
     */
    void onReleased(VideoPlayer player);

}
