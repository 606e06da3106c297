/*
 * Static fields carry the playlist and start index that the video grid's tap handler sets before
 * launching playback.
 */
package videoplayer.maxxplayerhd.freeplayer;

import java.util.ArrayList;
import java.util.HashMap;

public final class PlaybackState {

    public static ArrayList<HashMap<String, String>> playlist;
    public static int playlistIndex;
    public static boolean isFromSearch = false;
    public static boolean hasSelection = false;
}
