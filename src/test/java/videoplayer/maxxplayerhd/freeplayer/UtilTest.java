/*
 * Robolectric unit tests for small helpers: the Kotlin collection-to-array functions,
 * MapComparator ordering, file-size and play-time formatting, and the way SettingsStore picks a
 * theme from shared preferences. Each test calls the helper directly and checks exact strings,
 * array contents or style ids.
 */
package videoplayer.maxxplayerhd.freeplayer;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;

import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.util.collections.CollectionToArrayKt;
import videoplayer.maxxplayerhd.freeplayer.delegate.MapComparator;
import videoplayer.maxxplayerhd.freeplayer.delegate.SettingsStore;
import videoplayer.maxxplayerhd.freeplayer.playerview_class.helper.PlayerUtils;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /** A collection whose iterator yields more items than its size promises. */
    private static AbstractCollection<Object> lying(int size, Object... items) {
        return new AbstractCollection<Object>() {
            @Override public Iterator<Object> iterator() { return Arrays.asList(items).iterator(); }
            @Override public int size() { return size; }
        };
    }

    @Test
    public void toArrayCopiesEveryElementAndGrowsPastTheStatedSize() {
        assertArrayEquals(new Object[]{"a", "b"}, CollectionToArrayKt.toArray(Arrays.asList("a", "b")));
        assertEquals(0, CollectionToArrayKt.toArray(Collections.emptyList()).length);
        // The stated size is 1 but the iterator yields three items, and all three come back, so
        // the helper follows the iterator rather than size().
        assertArrayEquals(new Object[]{1, 2, 3}, CollectionToArrayKt.toArray(lying(1, 1, 2, 3)));
        // Here the stated size is 3 but only one item comes back, so the result is trimmed to the
        // items actually iterated.
        assertArrayEquals(new Object[]{1}, CollectionToArrayKt.toArray(lying(3, 1)));
    }

    @Test
    public void copyToArrayReusesALargeEnoughArrayAndMarksTheEnd() {
        Object[] target = {"x", "x", "x"};
        Object[] result = CollectionToArrayKt.copyToArray(Arrays.asList("a"), target);
        assertSame(target, result);
        // The slot right after the last copied element is set to null to mark the end, and later
        // slots keep their old values ("x" at index 2).
        assertArrayEquals(new Object[]{"a", null, "x"}, result);
        // An empty collection still writes that null marker at index 0.
        assertNull(CollectionToArrayKt.copyToArray(Collections.emptyList(), target)[0]);
    }

    @Test
    public void copyToArrayMakesANewArrayOfTheSameTypeWhenTooSmall() {
        String[] target = new String[1];
        Object[] result = CollectionToArrayKt.copyToArray(Arrays.asList("a", "b"), target);
        assertNotSame(target, result);
        // The replacement array keeps the runtime component type of the one passed in, so it is a
        // String[] and not an Object[].
        assertEquals(String[].class, result.getClass());
        assertArrayEquals(new Object[]{"a", "b"}, result);
    }

    @Test
    public void mapComparatorSortsAscendingOnlyForAsc() {
        List<HashMap<String, String>> list = new ArrayList<>();
        for (String t : new String[]{"2", "3", "1"}) {
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp", t);
            list.add(map);
        }
        Collections.sort(list, new MapComparator("timestamp", "ASC"));
        assertEquals("1", list.get(0).get("timestamp"));
        // Any order string other than "ASC" sorts descending, so "dsc" puts "3" first and "1"
        // last.
        Collections.sort(list, new MapComparator("timestamp", "dsc"));
        assertEquals("3", list.get(0).get("timestamp"));
        assertEquals("1", list.get(2).get("timestamp"));
    }

    @Test
    public void formatFileSizeTakesAUnitOnlyAboveOne() {
        // The unit only advances when the next unit's value would be above 1, so 1024 stays
        // "1024.0 Bytes" and 1024*1024 gives "1024.0 KB", not "1.0 MB".
        assertEquals("1024.0 Bytes", VideosList_Activity.formatFileSize(1024));
        assertEquals("1.5 KB", VideosList_Activity.formatFileSize(1536));
        assertEquals("1024.0 KB", VideosList_Activity.formatFileSize(1024 * 1024));
        assertEquals("5.0 MB", VideosList_Activity.formatFileSize(5242880));
        // 2L << 30 is 2147483648 bytes, which is two of the 1024-based gigabytes.
        assertEquals("2.0 GB", VideosList_Activity.formatFileSize(2L << 30));
        assertEquals("3.0 TB", VideosList_Activity.formatFileSize(3L << 40));
    }

    @Test
    public void formatTimeShowsHoursOnlyFromAnHour() {
        // 3725000 ms is 1 h 2 min 5 s, so the hours field shows.
        assertEquals("01:02:05", PlayerUtils.formatTime(3725000, false));
        assertEquals("02:05", PlayerUtils.formatTime(125000, false));
        // With true the result gets a minus sign; 3599999 ms drops the partial second and stays at
        // 59:59 without hours.
        assertEquals("-59:59", PlayerUtils.formatTime(3599999, true));
        // Exactly 3600000 ms is the first value that switches to the hours format.
        assertEquals("-01:00:00", PlayerUtils.formatTime(3600000, true));
    }

    private static int themeFor(boolean night, int theme) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the SettingsStore built next already reads the new
        // NightMode and Theme values from the "filename" preferences.
        app.getSharedPreferences("filename", Context.MODE_PRIVATE).edit()
                .putBoolean("NightMode", night).putInt("Theme", theme).commit();
        int[] applied = new int[2];
        SettingsStore store = new SettingsStore(app);
        // The wrapper records the id passed to setTheme instead of applying it.
        store.applyTheme(new ContextWrapper(app) {
            @Override public void setTheme(int resid) { applied[0] = resid; }
        });
        store.applyThemeNoActionBar(new ContextWrapper(app) {
            @Override public void setTheme(int resid) { applied[1] = resid; }
        });
        // For every setting, the action-bar and no-action-bar variants must be different styles.
        assertNotEquals(applied[0], applied[1]);
        return applied[0];
    }

    @Test
    public void themeNightModeWinsThenOneToSevenElseEight() {
        // With night mode on, the dark theme wins even though Theme is 3.
        assertEquals(R.style.DarkGalleryTheme, themeFor(true, 3));
        assertEquals(R.style.GalleyTheme1, themeFor(false, 1));
        assertEquals(R.style.GalleyTheme7, themeFor(false, 7));
        // Values outside 1 to 7, such as 0 and 9, fall back to theme 8.
        assertEquals(R.style.GalleyTheme8, themeFor(false, 0));
        assertEquals(R.style.GalleyTheme8, themeFor(false, 9));
    }
}
