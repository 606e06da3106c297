package videoplayer.maxxplayerhd.freeplayer.playerview_class.helper;

import videoplayer.maxxplayerhd.freeplayer.playerview_class.VideoPlayer;
import videoplayer.maxxplayerhd.freeplayer.playerview_class.VideoPlayerListener;

/**
 * Empty {@link VideoPlayerListener} class as a convenience wrapper.
 */
public class VideoPlayerListenerAdapter implements VideoPlayerListener {
    /**
     * Every callback here does nothing. Subclasses override just the events they handle and
     * inherit empty bodies for the rest.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onPlayingChanged(VideoPlayer player, boolean isPlaying) {

    }

    @Override
    public void onPrepared(VideoPlayer player) {

    }

    @Override
    public void onLoadingChanged(VideoPlayer player, boolean isLoading) {

    }

    @Override
    public void onFullscreenChanged(VideoPlayer player, boolean toFullscreen) {

    }

    @Override
    public void onCompletion(VideoPlayer player) {

    }

    @Override
    public void onStopped(VideoPlayer player) {

    }

    @Override
    public void onPaused(VideoPlayer player) {

    }

    @Override
    public void onResumed(VideoPlayer player) {

    }

    @Override
    public void onStarted(VideoPlayer player) {

    }

    @Override
    public void onControlsVisibilityChanged(VideoPlayer player, boolean isShowing) {

    }

    @Override
    public void onPositionChanged(VideoPlayer player, int position) {

    }

    @Override
    public void onMuteChanged(VideoPlayer player, boolean isMuted) {

    }

    @Override
    public void onTransformChanged(VideoPlayer player, float translateX, float translateY, float scaleX, float scaleY, float rotation) {

    }

    /**
     * Errors are dropped silently unless a subclass overrides this.
     */
    @Override
    public void onError(VideoPlayer player, Exception e) {

    }

    @Override
    public void onLockChanged(VideoPlayer player, boolean isLocked) {

    }

    @Override
    public void onReleased(VideoPlayer player) {

    }

}
