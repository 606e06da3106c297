/*
 * Sets the animation pair the system plays for the next activity change, one pair for leaving and
 * one for entering; no state is kept between calls.
 */
package videoplayer.maxxplayerhd.freeplayer.delegate;

import android.app.Activity;

import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

/**
 * Transitions between activities
 */
public final class TransitionUtils {
    /**
     * Only affects the transition started by the startActivity or finish call just before it.
     */
    public static void applyExitTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.exit_animation_start, R.anim.exit_animation_end);
    }

    public static void applyEnterTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_animation_start, R.anim.enter_animation_end);
    }
}
