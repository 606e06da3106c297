/*
 * Robolectric tests for VideoFolders_Activity. They cover how the folder grid loads from a fake
 * media store, reloading or recreating when the video list returns, cancelling a load on destroy,
 * the permission flows and the navigation drawer. setUp fills the store through TestSupport with
 * videos under a temporary folder. launch grants both storage permissions, then idles the looper
 * until the grid's adapter holds the expected number of folders. tile reads a folder's title and
 * count back through the adapter's ViewHolder.
 */
package videoplayer.maxxplayerhd.freeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.MediaStoreProvider;
import videoplayer.maxxplayerhd.freeplayer.delegate.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Each test starts from the same media store contents. The expected folder names, order
        // and counts all depend on what TestSupport inserts.
        TestSupport.mediaStoreWithVideos(temp.newFolder());
    }

    private VideoFolders_Activity launch(int folders) {
        // Permissions are granted before the activity is built, so its startup check passes and
        // the load begins without a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        VideoFolders_Activity activity = Robolectric.buildActivity(VideoFolders_Activity.class).setup().get();
        GridView grid = activity.gallery_gridView;
        // The load runs off the main thread, so the looper is idled for up to 5000 ms until the
        // adapter reaches the expected folder count.
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == folders, 5000));
        return activity;
    }

    private static String[] tile(GridView grid, int position) {
        // A null convertView forces a fresh row, so the ViewHolder in the tag reflects only this
        // position's data.
        View view = grid.getAdapter().getView(position, null, grid);
        VideoFolders_Activity.FoldersAdapter.ViewHolder holder = (VideoFolders_Activity.FoldersAdapter.ViewHolder) view.getTag();
        return new String[]{holder.title.getText().toString(), holder.count.getText().toString()};
    }

    @Test
    public void foldersAreGroupedAndCountedNewestFirst() {
        VideoFolders_Activity activity = launch(2);
        // The first tile is the newest folder. Its count comes from the number of videos in that
        // bucket.
        assertArrayEquals(new String[]{"Movies", "3"}, tile(activity.gallery_gridView, 0));
        assertArrayEquals(new String[]{"Clips", "1"}, tile(activity.gallery_gridView, 1));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Expects the grid width split into three columns and rounded; for example, 320 px gives
        // 106.67, which rounds to 107.
        assertEquals(Math.round(width / 3f), activity.gallery_gridView.getColumnWidth());
    }

    @Test
    public void anEmptyMediaStoreShowsNoFolders() {
        // Registering a fresh MediaStoreProvider for the "media" authority after setUp leaves the
        // store with no videos, so launch waits for a grid with zero folders.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        launch(0);
    }

    @Test
    public void tappingAFolderOpensItsVideosAndTheReturnReloads() {
        VideoFolders_Activity activity = launch(2);
        // Position 1 is the second tile, the Clips folder.
        activity.gallery_gridView.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // The folder list is opened for a result with request code 200; onActivityResult later
        // uses this code to reload.
        assertEquals(200, opened.requestCode);
        assertEquals(VideosList_Activity.class.getName(), opened.intent.getComponent().getClassName());
        // The album name travels to the video list in the "str2" extra.
        assertEquals("Clips", opened.intent.getStringExtra("str2"));

        ContentValues values = new ContentValues();
        values.put("_data", "/storage/emulated/0/Camera/a.mp4");
        values.put("bucket_display_name", "Camera");
        values.put("date_modified", 9000);
        values.put("_size", 50000);
        // A new folder appears while the video list is open, so the reload on return has something
        // new to show.
        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        List<Runnable> background = new ArrayList<>();
        // Background tasks are captured in a list instead of run, so the test controls when the
        // load's work and its hand-off happen.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        activity.onActivityResult(200, Activity.RESULT_OK, null);
        background.forEach(Runnable::run);
        // The background work has run, but the main looper has not, so the adapter still shows the
        // two old folders.
        assertEquals(2, activity.gallery_gridView.getAdapter().getCount()); // the grid's rows stay until the load hands on
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper delivers the load's result, and the grid now lists three folders.
        assertEquals(3, activity.gallery_gridView.getAdapter().getCount());
        // Camera sorts first because its date_modified of 9000 is the newest, and it holds the one
        // inserted video.
        assertArrayEquals(new String[]{"Camera", "1"}, tile(activity.gallery_gridView, 0));
        // Without a column change the activity reloads in place instead of being recreated.
        assertFalse(activity.isDestroyed());
    }

    @Test
    public void closingTheGridWhileFoldersLoadCancelsTheLoadAndItsDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        List<Runnable> background = new ArrayList<>();
        // The load task is only queued here, so it is still pending when the screen closes.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ActivityController<VideoFolders_Activity> screen = Robolectric.buildActivity(VideoFolders_Activity.class).setup();
        // The progress dialog is shown as the load starts during setup.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        screen.pause().stop().destroy();
        // Destroying the screen dismisses the dialog.
        assertFalse(progress.isShowing());
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // Running the queued task after destroy must not hand rows to the grid, so the adapter
        // stays null.
        assertNull(screen.get().gallery_gridView.getAdapter());
    }

    @Test
    public void aColumnChangeRecreatesTheGridOnReturn() {
        VideoFolders_Activity activity = launch(2);
        // A folder is opened first so the return below follows the same path as a real return from
        // the video list.
        activity.gallery_gridView.performItemClick(null, 0, 0);
        SettingsStore settings = new SettingsStore(activity);
        settings.setColumnNo(2);
        settings.setColumnChange(true);
        activity.onActivityResult(200, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isColumnChange());
        // A pending column change clears the flag and recreates the activity; under Robolectric
        // the old instance ends up destroyed.
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void deniedPermissionShowsTheRationaleWhoseGrantAsksAgain() {
        VideoFolders_Activity activity = Robolectric.buildActivity(VideoFolders_Activity.class).setup().get();
        // With no permissions granted, startup requests them with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        // -1 is PERMISSION_DENIED for both READ and WRITE.
        activity.onRequestPermissionsResult(1, new String[]{READ, WRITE}, new int[]{-1, -1});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Storage permission", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rationale dialog's positive button asks again, but only for READ.
        assertArrayEquals(new String[]{READ}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void deniedPermissionWithoutRationaleShowsAToast() {
        VideoFolders_Activity activity = Robolectric.buildActivity(VideoFolders_Activity.class).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{READ, WRITE}, new int[]{-1, -1});
        // Without a rationale flag, no dialog is shown; only the toast appears.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("Permission not granted. Kindly grant permission from settings.", ShadowToast.getTextOfLatestToast());
        // 0 is PERMISSION_GRANTED. This results array alone is enough for the grid to load its two
        // folders.
        activity.onRequestPermissionsResult(1, new String[]{READ, WRITE}, new int[]{0, 0});
        assertTrue(TestSupport.idleUntil(() -> activity.gallery_gridView.getAdapter() != null
                && activity.gallery_gridView.getAdapter().getCount() == 2, 5000));
    }

    @Test
    public void theNavigationIconOpensTheDrawerWhoseItemsStartTheirIntents() {
        VideoFolders_Activity activity = launch(2);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is one of its ImageButton children, so clicking them opens
        // the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(activity.drawerLayout);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_rateapp, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.videoplayer.mxplayer.maxxplayerhd.freeplayer", rate.getDataString());
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_shareapp, 0);
        // Share is wrapped in a chooser, so the share intent itself is read from EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("MAX VIDEO PLAYER", share.getStringExtra(Intent.EXTRA_SUBJECT));
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        assertEquals("https://policy.example/home", shadowOf(activity).getNextStartedActivity().getDataString());
        // Choosing an item also closes the drawer, once its slide has run.
        settle(activity.drawerLayout);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    /** Runs the frames of the drawer's slide, as the device's display would. */
    private static void settle(DrawerLayout drawer) {
        // Runs 50 frames of 20 ms each, one simulated second in all. computeScroll moves the
        // drawer a step each frame.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }
}
