package videoplayer.maxxplayerhd.freeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import videoplayer.maxxplayerhd.freeplayer.delegate.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = device.MediaScannerShadow.class)
public class VideosListTest {
    /**
     * Each test gets a fresh root folder, so files deleted by one test do not affect another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File movies;

    @Before
    public void setUp() throws Exception {
        // The Movies folder is kept so delete tests can list what is left on disk.
        movies = TestSupport.mediaStoreWithVideos(temp.getRoot());
    }

    private static VideosList_Activity launch(String folder) {
        // The extra "str2" carries the bucket name whose videos the activity lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosList_Activity.class).putExtra("str2", folder);
        VideosList_Activity activity = Robolectric.buildActivity(VideosList_Activity.class, intent).setup().get();
        // The adapter is set only after a background load hands its result to the main looper, so
        // the test waits up to 5 s for it.
        assertTrue(TestSupport.idleUntil(() -> activity.adapter != null, 5000));
        return activity;
    }

    private static Menu optionsMenu(VideosList_Activity activity) {
        // A MenuBuilder stands in for the toolbar menu, so the tests can reach the menu items and
        // the search action view.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static VideosList_Activity recreated(VideosList_Activity activity) {
        // Running the queued main-looper tasks lets the settings change destroy the activity; a
        // fresh launch on the same bucket then plays the part of the recreated instance.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isDestroyed());
        return launch(activity.bucketName);
    }

    private static String name(GridView grid, int position) {
        // Builds a new row view with no view to reuse and reads its title text.
        return ((android.widget.TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tittle)).getText().toString();
    }

    private static View item(VideosList_Activity activity, int position) {
        // Clicks and long clicks in these tests go to this child of the row view.
        return activity.gridView.getAdapter().getView(position, null, activity.gridView).findViewById(R.id.view_place);
    }

    private int storeCount() {
        // Counts every row in the store across all buckets, so delete tests can check that rows
        // were removed.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void theGridShowsTheFoldersVideosOver20KbNewestFirstWithSizes() {
        VideosList_Activity activity = launch("Movies");
        assertEquals("Movies", ((android.widget.TextView) activity.findViewById(R.id.folder_name)).getText().toString());
        // Movies holds three files, but tiny.mp4 at 10 KB is left out, and clip.mp4 is in another
        // bucket.
        assertEquals(2, activity.gridView.getAdapter().getCount());
        View first = activity.gridView.getAdapter().getView(0, null, activity.gridView);
        // new.mp4 (modified at 3200 s) comes before old.mp4 (3000 s).
        assertEquals("new.mp4", ((android.widget.TextView) first.findViewById(R.id.tittle)).getText().toString());
        // 2 * 1024 * 1024 bytes formats as "2.0 MB".
        assertEquals("2.0 MB", ((android.widget.TextView) first.findViewById(R.id.size)).getText().toString());
        assertEquals("old.mp4", name(activity.gridView, 1));
    }

    @Test
    public void searchFiltersByPathIgnoringCase() {
        VideosList_Activity activity = launch("Movies");
        SearchView search = (SearchView) optionsMenu(activity).findItem(R.id.action_search).getActionView();
        // "OLD" matches the path of old.mp4 despite the case difference.
        search.setQuery("OLD", false);
        assertEquals(1, activity.gridView.getAdapter().getCount());
        assertEquals("old.mp4", name(activity.gridView, 0));
        search.setQuery("nothing", false);
        assertEquals(0, activity.gridView.getAdapter().getCount());
        // An empty query brings back the full list of two.
        search.setQuery("", false);
        assertEquals(2, activity.gridView.getAdapter().getCount());
    }

    @Test
    public void aColumnCountIsStoredAndShownAfterTheRecreate() {
        VideosList_Activity activity = launch("Movies");
        Menu menu = optionsMenu(activity);
        // The menu hides the item for the current column count, which starts at three.
        assertFalse(menu.findItem(R.id.three_column).isVisible());
        assertTrue(menu.findItem(R.id.two_column).isVisible());
        // Choosing four stores both the count and a changed flag, and the activity then goes for a
        // recreate.
        activity.onOptionsItemSelected(menu.findItem(R.id.four_column));
        assertEquals(4, (int) new SettingsStore(activity).getColumnNo());
        assertTrue(new SettingsStore(activity).isColumnChange());

        VideosList_Activity again = recreated(activity);
        assertFalse(optionsMenu(again).findItem(R.id.four_column).isVisible());
        // After layout, the grid width divided by the column width gives the number of columns.
        assertEquals(4, again.gridView.getWidth() / again.gridView.getColumnWidth());
    }

    @Test
    public void hideInfoHidesNamesAndSizesAfterTheRecreate() {
        VideosList_Activity activity = launch("Movies");
        activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.hide_show_info));
        // After the recreate, both the name and the size of each row are GONE.
        View first = recreated(activity).gridView.getAdapter().getView(0, null, activity.gridView);
        assertEquals(View.GONE, first.findViewById(R.id.tittle).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.size).getVisibility());
    }

    @Test
    public void aLongPressSelectsAndTapsToggleTheSelection() {
        VideosList_Activity activity = launch("Movies");
        // A long press starts the action mode with that item selected; the title has two spaces
        // before "item".
        item(activity, 0).performLongClick();
        assertNotNull(activity.actionMode);
        assertEquals("1  item", activity.actionMode.getTitle().toString());
        // Delete is hidden for these files, which lie under the temporary folder; the next test
        // shows it offered for a path under /storage/emulated/0.
        assertFalse(activity.actionMenu.findItem(R.id.action_delete).isVisible());
        item(activity, 1).performClick();
        assertEquals("2  items", activity.actionMode.getTitle().toString());
        item(activity, 0).performClick();
        item(activity, 1).performClick();
        // Deselecting the last item ends the action mode and leaves selection mode.
        assertNull(activity.actionMode);
        assertFalse(activity.inSelectionMode);
    }

    @Test
    public void deleteIsOfferedForInternalStorage() {
        ContentValues values = new ContentValues();
        // The row is inserted straight into the store with no file on disk, since only its path
        // decides whether delete is offered.
        values.put("_data", "/storage/emulated/0/Camera/a.mp4");
        values.put("bucket_display_name", "Camera");
        values.put("date_modified", 9000);
        values.put("_size", 50000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        VideosList_Activity activity = launch("Camera");
        item(activity, 0).performLongClick();
        assertTrue(activity.actionMenu.findItem(R.id.action_delete).isVisible());
    }

    @Test
    public void shareSendsTheSelectedFilesThroughTheFileProvider() {
        VideosList_Activity activity = launch("Movies");
        item(activity, 0).performLongClick();
        // The item is fed to the action-mode callback with a null ActionMode, as the tests do for
        // share and delete.
        activity.actionModeCallback.onActionItemClicked(null, activity.actionMenu.findItem(R.id.action_share));
        // The started activity is a chooser, and the send intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals("videoplayer.maxxplayerhd.freeplayer.provider", uris.get(0).getAuthority());
        // Row 0 is new.mp4, the newest file, so that is the one shared.
        assertTrue(uris.get(0).getPath().endsWith("/Movies/new.mp4"));
        // Sharing ends the action mode.
        assertNull(activity.actionMode);
    }

    @Test
    public void deleteAsksThenRemovesTheFilesFromTheStoreAndTheGrid() {
        VideosList_Activity activity = launch("Movies");
        item(activity, 0).performLongClick();
        activity.actionModeCallback.onActionItemClicked(null, activity.actionMenu.findItem(R.id.action_delete));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // One selected item gives the singular message.
        assertEquals("Do you want to delete this item?", shadowOf(ask).getMessage().toString());
        // The negative button cancels, so the grid keeps 2 rows, the store 4 and the folder 3
        // files.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.gridView.getAdapter().getCount());
        assertEquals(4, storeCount());
        assertEquals(3, movies.list().length);

        item(activity, 0).performLongClick();
        item(activity, 1).performClick();
        activity.actionModeCallback.onActionItemClicked(null, activity.actionMenu.findItem(R.id.action_delete));
        ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Two items give the plural message with the count.
        assertEquals("Do you want to delete these 2 items?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the two Movies rows leaves the Clips row and tiny.mp4 in the store.
        assertEquals(2, storeCount());
        assertArrayEquals(new String[]{"tiny.mp4"}, movies.list());
        // The grid still shows both rows right after the delete and only empties after two seconds
        // of looper time.
        assertEquals(2, activity.gridView.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, activity.gridView.getAdapter().getCount());
        SearchView search = (SearchView) optionsMenu(activity).findItem(R.id.action_search).getActionView();
        search.setQuery("mp4", false);
        // Searching afterwards finds nothing, so the list that search filters was cleared as well.
        assertEquals(0, activity.gridView.getAdapter().getCount());
    }

    @Test
    public void aTapPlaysTheVideoWithTheFolderAsPlaylist() {
        VideosList_Activity activity = launch("Movies");
        // Outside selection mode, a tap on row 1 (old.mp4) plays it.
        item(activity, 1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(movies, "old.mp4").getAbsolutePath(), play.getStringExtra("path"));
        assertEquals(1, play.getIntExtra("position", -1));
        // pathList carries both rows of the folder as the playlist.
        assertEquals(2, ((ArrayList<HashMap<String, String>>) play.getSerializableExtra("pathList")).size());
        // PlaybackState holds the very same list object as the activity, together with the tapped
        // index.
        assertSame(activity.videoList, PlaybackState.playlist);
        assertEquals(1, PlaybackState.playlistIndex);
    }

    @Test
    public void backReturnsOk() {
        VideosList_Activity activity = launch("Movies");
        // Back ends the activity with RESULT_OK and finishes it.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
