/*
 * Implements every VideoPlayerListener callback with an empty body and keeps no state, so a
 * subclass overrides only the events it cares about and silently ignores the rest. An instance can
 * be handed to a VideoPlayer wherever a listener is needed; each callback here returns at once and
 * does nothing with its arguments.
 */
package videoplayer.maxxplayerhd.freeplayer.playerview_class.helper;

import videoplayer.maxxplayerhd.freeplayer.playerview_class.VideoPlayer;
import videoplayer.maxxplayerhd.freeplayer.playerview_class.VideoPlayerListener;

/**
 * Empty {@link VideoPlayerListener} class as a convenience wrapper.
 */
public class VideoPlayerListenerAdapter implements VideoPlayerListener {
    /**
     * Unlike the other callbacks, this one receives no player reference.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onZoomChanged(VideoPlayer player, boolean isZoomed) {

    }

    @Override
    public void onPrepared(VideoPlayer player) {

    }

    @Override
    public void onLoadingChanged(VideoPlayer player, boolean isLoading) {

    }

    @Override
    public void onRotationLockChanged(VideoPlayer player, boolean isLocked) {

    }

    @Override
    public void onCompletion(VideoPlayer player) {

    }

    @Override
    public void onNext(VideoPlayer player) {

    }

    @Override
    public void onPreparing(VideoPlayer player) {

    }

    @Override
    public void onPaused(VideoPlayer player) {

    }

    @Override
    public void onPrevious(VideoPlayer player) {

    }

    @Override
    public void onControlsVisibilityChanged(VideoPlayer player, boolean isShowing) {

    }

    @Override
    public void onPositionChanged(VideoPlayer player, int position) {

    }

    @Override
    public void onFloatChanged(VideoPlayer player, boolean isFloating) {

    }

    @Override
    public void onTransformChanged(VideoPlayer player, float initialWidth, float initialHeight, float viewWidth, float viewHeight, float videoWidth) {

    }

    /**
     * Left empty, so a subclass that does not override this drops playback errors without any
     * reaction.
     */
    @Override
    public void onError(VideoPlayer player, Exception e) {

    }

    /**
     * Default no-op; overriding it lets a subclass react to the audio-only toggle.
     */
    @Override
    public void onAudioOnlyChanged(VideoPlayer player, boolean isAudioOnly) {

    }

    @Override
    public void onStarted(VideoPlayer player) {

    }

}
