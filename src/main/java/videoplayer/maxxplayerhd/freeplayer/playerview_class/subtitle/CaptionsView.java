/*
 * A text view that shows the subtitle matching the current position of its MediaPlayer. Once
 * attached to a window it polls itself as a Runnable, first after 300 ms and then every 50 ms, and
 * it stops when it is detached. The captions are keyed by start time in milliseconds and rendered
 * as HTML.
 */
package videoplayer.maxxplayerhd.freeplayer.playerview_class.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;
import java.util.TreeMap;

public class CaptionsView extends AppCompatTextView implements Runnable {

    private MediaPlayer player;

    public TreeMap<Long, Caption> captions;

    public CaptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks the captions in ascending start order and stops at the first caption starting after
     * time; the last earlier caption still running wins. Example: {1000: ends 3000 "A"} and {2000:
     * ends 2500 "B"} give "B" at 2200 and "A" at 2700. If no caption covers the time, the result
     * is empty.
     */
    private String getCaptionAt(long time) {

        String ret = "";
        for (Map.Entry<Long, Caption> entry : captions.entrySet()) {

            if (time < entry.getKey())
                break;

            if (time < entry.getValue().endTime)
                ret = entry.getValue().text;
        }

        return ret;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(this, 300);

        // Add a shadow so subtitles stay readable on the video
        setShadowLayer(6, 6, 6, Color.BLACK);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (player != null && captions != null) {

            setText(Html.fromHtml(getCaptionAt(player.getCurrentPosition())));


        }
        // Rescheduled even while the player or captions are unset, so polling resumes as soon as
        // both are set.
        postDelayed(this, 50);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public void setCaptionsViewLoadListener(CaptionsViewLoadListener listener) {
    }

    static class Caption {
        long endTime;
        String text;
    }

    public interface CaptionsViewLoadListener {
    }
}
