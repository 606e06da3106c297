package videoplayer.maxxplayerhd.freeplayer.playerview_class;

/**
 * Interface class to notify when the size of the video changes.
 */
interface VideoSizeListener {
    /**
     * Gets the new video width and height. The interface is package-private, so only this package
     * can implement it.
     */
    void onVideoSizeChanged(int width, int height);
}
