package videoplayer.maxxplayerhd.freeplayer.playerview_class;

/**
 * Interface class to notify of the playback progress.
 */
interface VideoSizeListener {
    /**
     * Gets the current position and the duration in milliseconds. The interface is
     * package-private, so only this package can implement it.
     */
    void onProgressUpdate(int position, int duration);
}
