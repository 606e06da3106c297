/*
 * Static helpers for the video player that keep no state: one formats a millisecond time as a
 * clock string, the other reads a drawable from the theme of a Context.
 */
package videoplayer.maxxplayerhd.freeplayer.playerview_class.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Helper methods for the video player
 */

public class PlayerUtils {

    /**
     * Minutes and seconds are totals, so the lower units are recovered by subtracting the higher
     * ones. Example: 3,725,000 ms gives 1 h, 62 min and 3725 s, shown as "01:02:05", or
     * "-01:02:05" when negative is true. Without whole hours the short form is used: 65,000 ms
     * gives "01:05". The sign only comes from the flag, never from millis.
     */
    public static String formatTime(long millis, boolean negative) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

        if (hours > 0) {
            return String.format(Locale.getDefault(),
                    "%s%02d:%02d:%02d",
                    negative ? "-" : "",
                    hours,
                    minutes - TimeUnit.HOURS.toMinutes(hours),
                    seconds - TimeUnit.MINUTES.toSeconds(minutes));
        } else {
            return String.format(Locale.getDefault(),
                    "%s%02d:%02d",
                    negative ? "-" : "",
                    minutes,
                    seconds - TimeUnit.MINUTES.toSeconds(minutes));
        }
    }

    /**
     * Resolve a drawable from a surrounding context's theme
     *
     * @param context context to retrieve drawable from
     * @param attr    attribute with drawable reference
     * @return the themed Drawable, or null if none is set
     */
    public static Drawable resolveDrawable(Context context, int attr) {
        // Passing null as the fallback means an attribute the theme does not set yields null.
        return resolveDrawableOrDefault(context, attr, null);
    }

    private static Drawable resolveDrawableOrDefault(Context context,
                                                     int attr,
                                                     Drawable icon) {

        // A one-entry attribute array, so the drawable is always at index 0.
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {

            Drawable drawable = array.getDrawable(0);
            if (drawable == null && icon != null) {
                drawable = icon;
            }
            return drawable;

        } finally {

            // Runs in finally so the TypedArray is released even when getDrawable throws.
            array.recycle();
        }
    }

}
