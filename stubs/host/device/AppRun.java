/*
 * The app's start on this machine, where Robolectric is its host: it builds the launcher activity
 * from the manifest's MAIN/LAUNCHER intent, with the media store stand-in filled from the folder in
 * -Dvideos and the stats stand-in on this machine, does what a user does and prints each screen.
 * It asserts nothing. Run it through surefire as the README says.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScannerShadow.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        StatsServer stats = new StatsServer(80);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            MediaStoreProvider.fill(app.getContentResolver(), new File(System.getProperty("videos")));
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

            Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            System.out.println("== " + splash.getClass().getSimpleName() + " (launcher)");
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

            Activity start = open(next[0]);
            waitFor(() -> stats.reports(app.getPackageName()) > 0);
            System.out.println("== " + start.getClass().getSimpleName() + ": " + describe(start.getWindow().getDecorView()));
            System.out.println("   install reports received by the stats stand-in: " + stats.reports(app.getPackageName()));

            start.findViewById(app.getResources().getIdentifier("btn_start", "id", app.getPackageName())).performClick();
            Activity folders = open(shadowOf(start).getNextStartedActivity());
            GridView folderGrid = grid(folders, "galleryFolderGridView");
            System.out.println("== " + folders.getClass().getSimpleName() + ": " + folderGrid.getAdapter().getCount() + " folders");
            for (int i = 0; i < folderGrid.getAdapter().getCount(); i++) {
                System.out.println("   " + describe(folderGrid.getAdapter().getView(i, null, folderGrid)));
            }
            if (folderGrid.getAdapter().getCount() == 0) return;

            folderGrid.performItemClick(null, 0, 0);
            Activity videos = open(shadowOf(folders).getNextStartedActivityForResult().intent);
            GridView videoGrid = grid(videos, "galleryGridView");
            System.out.println("== " + videos.getClass().getSimpleName() + " '" + videos.getTitle() + "': "
                    + videoGrid.getAdapter().getCount() + " videos");
            for (int i = 0; i < videoGrid.getAdapter().getCount(); i++) {
                System.out.println("   " + describe(videoGrid.getAdapter().getView(i, null, videoGrid)));
            }
        } finally {
            stats.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static GridView grid(Activity activity, String id) {
        GridView grid = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /** Runs the main looper, as the device does, until the condition holds or ten seconds pass. */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The texts of the visible text views and the names of the visible images with an id. */
    private static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0 ? "'" + ((TextView) view).getText() + "' " : "";
        if (view instanceof ImageView && view.getId() > 0 && ((ImageView) view).getDrawable() != null) {
            return "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
