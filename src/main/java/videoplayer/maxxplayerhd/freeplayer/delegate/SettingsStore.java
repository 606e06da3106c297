/*
 * Reads and writes the gallery's display settings in one private SharedPreferences file and turns
 * the stored night-mode flag and theme number into a style on a given Context. The getters fall
 * back to fixed defaults when a key was never written, and each setter commits one key on its own.
 * The two apply methods share one mapping and differ only in choosing the variant without an
 * action bar.
 */
package videoplayer.maxxplayerhd.freeplayer.delegate;

import android.content.Context;
import android.content.SharedPreferences;

import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

/**
 * Settings storage
 */
public class SettingsStore {

    private SharedPreferences prefs;

    public SettingsStore(Context context) {
        // Every instance opens the same named file, so values written through one SettingsStore
        // are read by all others.
        prefs = context.getSharedPreferences("filename", Context.MODE_PRIVATE);

    }

    public boolean isHideInfo() {
        return prefs.getBoolean("HideInfo", false);
    }

    /**
     * Defaults to 3 columns until setColumnNo has been called.
     */
    public Integer getColumnNo() {
        return prefs.getInt("ColumnNo", 3);
    }

    public boolean isColumnChange() {
        return prefs.getBoolean("ColumnChange", false);
    }

    public void setHideInfo(Boolean setHideInfo) {
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // the getters see the new value right after this call.
        prefs.edit().putBoolean("HideInfo", setHideInfo).apply();

    }

    public Boolean isNightMode() {
        return prefs.getBoolean("NightMode", false);
    }

    public Integer getTheme() {
        return prefs.getInt("Theme", 1);
    }

    public void setColumnNo(Integer setColumnNo) {
        prefs.edit().putInt("ColumnNo", setColumnNo).apply();

    }
    public void setColumnChange(Boolean setColumnChange) {
        prefs.edit().putBoolean("ColumnChange", setColumnChange).apply();

    }

    public void applyTheme(Context context) {
        // Night mode overrides the theme number; otherwise 1 to 7 pick their own styles and any
        // other number, such as 8, 0 or 12, falls through to GalleyTheme8. As with any Android
        // theme, this has to run before the views of the Context are inflated to affect them.
        context.setTheme(
                isNightMode() ? R.style.DarkGalleryTheme :
                        getTheme() == 1 ? R.style.GalleyTheme1 :
                                getTheme() == 2 ? R.style.GalleyTheme2 :
                                        getTheme() == 3 ? R.style.GalleyTheme3 :
                                                getTheme() == 4 ? R.style.GalleyTheme4 :
                                                        getTheme() == 5 ? R.style.GalleyTheme5 :
                                                                getTheme() == 6 ? R.style.GalleyTheme6 :
                                                                        getTheme() == 7 ? R.style.GalleyTheme7 :
                                                                                R.style.GalleyTheme8);
    }

    public void applyThemeNoActionBar(Context context) {
        // Same choice as applyTheme, with the matching NoActionBar styles.
        context.setTheme(
                isNightMode() ? R.style.DarkGalleryTheme_NoActionBar :
                        getTheme() == 1 ? R.style.GalleyTheme1_NoActionBar :
                                getTheme() == 2 ? R.style.GalleyTheme2_NoActionBar :
                                        getTheme() == 3 ? R.style.GalleyTheme3_NoActionBar :
                                                getTheme() == 4 ? R.style.GalleyTheme4_NoActionBar :
                                                        getTheme() == 5 ? R.style.GalleyTheme5_NoActionBar :
                                                                getTheme() == 6 ? R.style.GalleyTheme6_NoActionBar :
                                                                        getTheme() == 7 ? R.style.GalleyTheme7_NoActionBar :
                                                                                R.style.GalleyTheme8_NoActionBar);
    }

}
