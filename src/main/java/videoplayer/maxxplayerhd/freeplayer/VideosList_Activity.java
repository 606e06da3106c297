/*
 * Shows the videos of one media-store bucket, named by the "str2" extra, in a grid, and lets the
 * user search, play, share or delete them. onCreate applies the stored settings and starts
 * VideoLoadTask. Its result fills both videoList, which the grid and player use, and allVideos,
 * the full set that search filters. Search replaces videoList and rebuilds the adapter, which
 * re-points currentList and empties selectedItems. A long press opens an action mode for
 * multi-select. A confirmed delete asks MediaStore to remove the files, and when the mode closes a
 * timed progress dialog removes the items from both lists.
 */
package videoplayer.maxxplayerhd.freeplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import videoplayer.maxxplayerhd.freeplayer.delegate.AppState;
import videoplayer.maxxplayerhd.freeplayer.delegate.MapComparator;
import videoplayer.maxxplayerhd.freeplayer.delegate.SettingsStore;
import videoplayer.maxxplayerhd.freeplayer.delegate.TransitionUtils;
import videoplayer.maxxplayerhd.freeplayer.delegate.VideoUtils;

public class VideosList_Activity extends AppCompatActivity {
    public Activity activityContext;
    public GridView gridView;
    public VideoGridAdapter adapter;
    /**
     * Items shown in the grid and passed to the player; search replaces it with a filtered list,
     * so it may hold fewer items than allVideos.
     */
    public ArrayList<HashMap<String, String>> videoList = new ArrayList<HashMap<String, String>>();
    /**
     * True from the first long press until the action mode ends; while true, taps toggle selection
     * instead of playing.
     */
    public boolean inSelectionMode = false;
    /**
     * The list the adapter reads from; the adapter constructor, toggleSelection and
     * deleteSelectedVideos all point it at videoList.
     */
    public ArrayList<HashMap<String, String>> currentList;
    /**
     * Null until the first adapter is built in onPostExecute. It is replaced with a new empty list
     * by every adapter construction, by deleteSelectedVideos, and when the action mode ends with
     * no delete pending. Items are matched with HashMap.equals, so two maps with equal contents
     * count as the same item.
     */
    public ArrayList<HashMap<String, String>> selectedItems;
    public boolean hideInfo;
    public String bucketName = "";
    /**
     * Set in onCreateActionMode; hideDeleteMenuItem and showDeleteMenuItem need it to be non-null.
     */
    public Menu actionMenu;
    public ActionMode actionMode;
    TextView folderNameView;
    ImageView backButton;
    /**
     * Every item loaded for the bucket; searches always filter this list, so clearing the query
     * brings every item back.
     */
    public ArrayList<HashMap<String, String>> allVideos = new ArrayList<>();
    private AdView adView;

    /**
     * Divides by 1024 step by step and uses the largest unit whose value is strictly above 1, with
     * one decimal. For 1,572,864 bytes that is 1536 KB, then 1.5 MB, so the result is "1.5 MB".
     * Exactly 1024 bytes gives 1.0 KB, which is not above 1, so the result is "1024.0 Bytes"; zero
     * or negative sizes also end in Bytes.
     */
    public static String formatFileSize(long bytes) {
        double byteCount = bytes;
        double kilobytes = byteCount / 1024.0d;
        double megabytes = kilobytes / 1024.0d;
        double gigabytes = megabytes / 1024.0d;
        double terabytes = gigabytes / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (terabytes > 1.0d) {
            return decimalFormat.format(terabytes) + " TB";
        } else if (gigabytes > 1.0d) {
            return decimalFormat.format(gigabytes) + " GB";
        } else if (megabytes > 1.0d) {
            return decimalFormat.format(megabytes) + " MB";
        } else if (kilobytes > 1.0d) {
            return decimalFormat.format(kilobytes) + " KB";
        } else {
            return decimalFormat.format(byteCount) + " Bytes";
        }
    }

    /**
     * Only stores the choice; onOptionsItemSelected then recreates the activity so onCreate
     * recomputes the column width from the new count.
     */
    public void setColumnCount(Integer num) {
        settings.setColumnNo(num);
        settings.setColumnChange(true);
    }

    private MenuItem deleteMenuItem;
    private Menu optionsMenu;
    private SettingsStore settings;

    /**
     * Relies on actionMenu, stored by onCreateActionMode; the long-click handler starts the action
     * mode before calling this or showDeleteMenuItem.
     */
    public void hideDeleteMenuItem() {
        deleteMenuItem = actionMenu.findItem(R.id.action_delete);
        deleteMenuItem.setVisible(false);
    }

    public void showDeleteMenuItem() {
        deleteMenuItem = actionMenu.findItem(R.id.action_delete);
        deleteMenuItem.setVisible(true);
    }

    /**
     * Case-insensitive substring match on the whole "path" value, so folder names in the path
     * match too. Input order is kept, and an empty query matches every item.
     */
    public ArrayList<HashMap<String, String>> filterVideos(ArrayList<HashMap<String, String>> videos, String query) {
        String lowerCase = query.toLowerCase();
        ArrayList<HashMap<String, String>> matches = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).get("path").toLowerCase().contains(lowerCase)) {
                matches.add(videos.get(i));
            }
        }
        return matches;
    }

    /**
     * Does nothing without an active action mode. Adds or removes the videoList item at position
     * and retitles the mode with the count, for example "2  items". Dropping the last item
     * finishes the mode, which runs onDestroyActionMode.
     */
    public void toggleSelection(int position) {
        if (actionMode != null) {
            if (selectedItems.contains(videoList.get(position))) {
                selectedItems.remove(videoList.get(position));
            } else {
                selectedItems.add(videoList.get(position));
            }
            if (selectedItems.size() > 1) {
                actionMode.setTitle(selectedItems.size() + "  items");
            } else if (selectedItems.size() == 1) {
                actionMode.setTitle(selectedItems.size() + "  item");
            } else if (selectedItems.size() == 0) {
                actionMode.finish();
            }
            currentList = videoList;
        }
    }

    /**
     * Removes the selected maps from the in-memory lists only, after the files were already handed
     * to MediaStore for deletion. It then leaves selection mode and sets deleteIdle back, so the
     * next end of the action mode clears the selection normally.
     */
    public void deleteSelectedVideos() {
        for (int i = 0; i < selectedItems.size(); i++) {
            videoList.remove(selectedItems.get(i));
            allVideos.remove(selectedItems.get(i));
            currentList = videoList;
        }
        inSelectionMode = false;
        selectedItems = new ArrayList<>();
        adapter.notifyDataSetChanged();
        deleteIdle = true;
    }

    /**
     * Kept so onDestroy can cancel a delete countdown still posted on handler.
     */
    private Runnable deleteRunnable;

    /**
     * False only between a confirmed delete and the end of its progress countdown;
     * onDestroyActionMode reads it to choose between clearing the selection and showing the
     * progress.
     */
    public boolean deleteIdle = true;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    public final Handler handler = new Handler();

    /**
     * The progress is timed and not tied to the MediaStore deletions: max is the selection size
     * and the runnable adds one step every 500 ms. With 3 items it steps at 0, 500 and 1000 ms,
     * sees 3 == 3 at 1500 ms, then dismisses and calls deleteSelectedVideos. An empty selection
     * finishes on the first run.
     */
    public void showDeleteProgress() {
        final ProgressDialog progressDialog = new ProgressDialog(VideosList_Activity.this);
        progressDialog.setMax(selectedItems.size());
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.show();
        // Advances the progress bar one step every 500 ms, then removes the items from the lists
        deleteRunnable = new Runnable() {
            @Override
            public void run() {
                if (progressDialog.getProgress() == progressDialog.getMax()) {
                    handler.removeCallbacks(this);
                    progressDialog.dismiss();
                    deleteSelectedVideos();
                    return;
                }
                progressDialog.incrementProgressBy(1);
                handler.postDelayed(this, 500);
            }
        };
        handler.postDelayed(deleteRunnable, 0);
    }

    /**
     * Drives multi-select: the long-click handler starts it, toggleSelection and the dialog
     * buttons finish it, and onDestroyActionMode decides what happens to the selection.
     */
    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            // Saved so the delete item can be shown or hidden for each long-pressed file.
            actionMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId != R.id.action_delete) {
                if (itemId != R.id.action_share) {
                    return false;
                }
                // Below API 21 plain file URIs are shared; from 21 on they are content URIs built
                // by the FileProvider under this authority.
                ArrayList uris = new ArrayList();
                if (Build.VERSION.SDK_INT < 21) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        uris.add(Uri.fromFile(new File(String.valueOf(selectedItems.get(i).get("path")))));
                    }
                } else {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        uris.add(FileProvider.getUriForFile(VideosList_Activity.this, "videoplayer.maxxplayerhd.freeplayer.provider", new File(String.valueOf(selectedItems.get(i).get("path")))));
                    }
                }
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(intent, "Share via"));
                // With deleteIdle true, onDestroyActionMode just clears the selection after
                // sharing.
                deleteIdle = true;
                actionMode.finish();
                return true;
            }
            // Confirmation dialog: cancelling it with back keeps the action mode and selection,
            // while NO ends the mode and clears the selection.
            AlertDialog.Builder builder = new AlertDialog.Builder(VideosList_Activity.this);
            if (selectedItems.size() == 1) {
                builder.setMessage("Do you want to delete this item?");
            } else {
                builder.setMessage("Do you want to delete these " + selectedItems.size() + " items?");
            }
            builder.setCancelable(true);
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                    deleteIdle = true;
                    actionMode.finish();
                }
            });
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Each existing file is scanned so MediaStore yields its content URI, and the
                    // scan callback deletes that URI through the ContentResolver. Files that no
                    // longer exist are skipped, and scan errors are only printed.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        File file = new File(String.valueOf(selectedItems.get(i).get("path")));
                        if (file.exists()) {
                            try {
                                MediaScannerConnection.scanFile(VideosList_Activity.this.getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String str, Uri uri) {
                                        VideosList_Activity.this.getApplicationContext().getContentResolver().delete(uri, null, null);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Must be set before actionMode.finish(), because finishing runs
                    // onDestroyActionMode, which checks this flag to start the delete progress.
                    deleteIdle = false;
                    dialogInterface.dismiss();
                    actionMode.finish();
                }
            });
            AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setDimAmount(0.8f);
            }
            dialog.show();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first so toggleSelection ignores later taps and the next long press starts a
            // new mode.
            actionMode = null;
            if (deleteIdle) {
                inSelectionMode = false;
                selectedItems = new ArrayList<>();
                adapter.notifyDataSetChanged();
                return;
            }
            showDeleteProgress();
        }
    };

    /**
     * Reached from the system back key, the back arrow view and the toolbar home item.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_OK);
        finish();
        TransitionUtils.applyExitTransition(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // applyTheme runs before super.onCreate and setContentView, so the stored theme is in
        // place when the layout is inflated.
        settings = new SettingsStore(this);
        settings.applyTheme(this);
        super.onCreate(bundle);
        setContentView(R.layout.allvideos_layout);
        // The bucket display name chosen on the previous screen; it filters the MediaStore query
        // and titles the screen.
        bucketName = getIntent().getStringExtra("str2");
        AppState.title = bucketName;
        backButton = findViewById(R.id.back1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Shows the shared interstitial if one is ready, otherwise requests a new one, then loads
        // the banner; any exception here is ignored so the list still loads.
        try {
            if (VideoFolders_Activity.mInterstitialAd != null && VideoFolders_Activity.mInterstitialAd.isLoaded()) {
                VideoFolders_Activity.mInterstitialAd.show();
            } else if (VideoFolders_Activity.mInterstitialAd != null) {
                VideoFolders_Activity.loadInterstitial();
            }
            adView = findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception unused) {
        }

        folderNameView = findViewById(R.id.folder_name);
        folderNameView.setText(bucketName);
        setTitle(bucketName);
        hideInfo = settings.isHideInfo();
        gridView = findViewById(R.id.galleryGridView);
        // Width in dp per column is the screen width in pixels divided by densityDpi/160, then by
        // the column count. A 1080 px screen at 480 dpi is 1080 / 3 = 360 dp, so with 3 columns
        // 120 is passed to VideoUtils.setColumnWidth.
        gridView.setColumnWidth(VideoUtils.setColumnWidth(getResources().getDisplayMetrics().widthPixels / (getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160.0f) / settings.getColumnNo(), getApplicationContext()));
        // Loading runs off the UI thread; until onPostExecute the grid has no adapter and
        // selectedItems stays null.
        new VideoLoadTask().execute(new String[0]);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Queries MediaStore for the bucket's videos in the background and hands them to the grid on
     * the UI thread.
     */
    private class VideoLoadTask extends AsyncTask<String, Void, String> {
        // Filled in the background; both of the screen's lists take it over on the UI thread.
        private final ArrayList<HashMap<String, String>> loaded = new ArrayList<>();

        private VideoLoadTask() {
        }

        @Override
        public String doInBackground(String... strArr) {
            String[] projection = {"_data", "date_modified", "_size"};
            // Selects only rows whose bucket_display_name equals bucketName, asking for path,
            // modification time and size.
            Cursor cursor = VideosList_Activity.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "bucket_display_name = ?", new String[]{String.valueOf(bucketName)}, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String dateModified = cursor.getString(cursor.getColumnIndexOrThrow("date_modified"));
                String size = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                // Rows missing any of the three values are skipped.
                if (size != null && path != null && dateModified != null) {
                    try {
                        // Skips files of 20 KB or less
                        if (Long.parseLong(size) > 20480) {
                            loaded.add(VideoUtils.createVideoItem(null, path, dateModified, null, size));
                        }
                    } catch (Exception e) {
                        // A size that is not a number skips the 20 KB test, and the item is kept.
                        loaded.add(VideoUtils.createVideoItem(null, path, dateModified, null, size));
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // Sorted with MapComparator on the "timestamp" key in "dsc" order, the same way search
            // results are sorted; the returned string is not used.
            Collections.sort(loaded, new MapComparator("timestamp", "dsc"));
            return "";
        }

        @Override
        public void onPostExecute(String str) {
            // Both lists get the same map objects, so removal by equals in deleteSelectedVideos
            // drops an item from each.
            videoList.addAll(loaded);
            allVideos.addAll(loaded);
            // Building the adapter points currentList at videoList and creates the empty
            // selectedItems list.
            adapter = new VideoGridAdapter(VideosList_Activity.this, videoList, selectedItems);
            gridView.setAdapter(adapter);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the query starts.
            videoList.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops a pending delete countdown so it cannot touch the dialog or the lists after
        // destruction.
        handler.removeCallbacks(deleteRunnable);
        setResult(Activity.RESULT_OK);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hide_show_videoinfo_menu, menu);
        optionsMenu = menu;
        // The item for the column count already in use is hidden, so only the other counts are
        // offered.
        MenuItem twoColumnItem = optionsMenu.findItem(R.id.two_column);
        if (settings.getColumnNo() == 2) {
            twoColumnItem.setVisible(false);
        }
        MenuItem threeColumnItem = optionsMenu.findItem(R.id.three_column);
        if (settings.getColumnNo() == 3) {
            threeColumnItem.setVisible(false);
        }
        MenuItem fourColumnItem = optionsMenu.findItem(R.id.four_column);
        if (settings.getColumnNo() == 4) {
            fourColumnItem.setVisible(false);
        }
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        TextView textView = searchView.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.parseColor("#F80000"));
        textView.setHintTextColor(Color.parseColor("#50000000"));
        textView.setHint("Enter videoplayer name here");
        searchView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Every change re-filters allVideos, sorts the result, makes it the new videoList and
        // rebuilds the adapter, which also drops any selection.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                return false;
            }

            @Override
            public synchronized boolean onQueryTextChange(String str) {
                ArrayList<HashMap<String, String>> filtered = filterVideos(allVideos, str);
                Collections.sort(filtered, new MapComparator("timestamp", "dsc"));
                videoList = filtered;
                adapter = new VideoGridAdapter(VideosList_Activity.this, videoList, selectedItems);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Relabels the info toggle from the stored setting; relies on optionsMenu from
        // onCreateOptionsMenu.
        if (featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR && menu == null) {
            optionsMenu.findItem(R.id.hide_show_info).setTitle(settings.isHideInfo() ? "Show videoplayer info" : "Hide videoplayer info");
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Column and info choices break out to recreate(), so onCreate reads the new settings and
        // reloads the list; other items return without recreating.
        switch (menuItem.getItemId()) {
            case R.id.four_column:
                setColumnCount(4);
                break;
            case R.id.hide_show_info:
                hideInfo = !hideInfo;
                settings.setHideInfo(hideInfo);
                break;
            case R.id.three_column:
                setColumnCount(3);
                break;
            case R.id.two_column:
                setColumnCount(2);
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return true;
        }
        recreate();
        return true;
    }

    private class VideoGridAdapter extends BaseAdapter {
        /**
         * Points currentList at the given list and replaces selectedItems with a new empty list,
         * so each new adapter starts with nothing selected.
         */
        VideoGridAdapter(Activity activity, ArrayList<HashMap<String, String>> items, ArrayList<HashMap<String, String>> selection) {
            activityContext = activity;
            currentList = items;
            selectedItems = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return currentList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the map; the row code reads currentList directly.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View itemView;
            // New rows are inflated and their views cached in a ViewHolder tag, and recycled rows
            // reuse that holder. Info views are hidden only at inflation, which works because
            // toggling the setting recreates the activity.
            if (view == null) {
                viewHolder = new ViewHolder();
                itemView = LayoutInflater.from(VideosList_Activity.this.activityContext).inflate(R.layout.allvideositem_layout, viewGroup, false);
                viewHolder.container = itemView.findViewById(R.id.view_place);
                viewHolder.selectedOverlay = itemView.findViewById(R.id.selected_view);
                viewHolder.thumbnail = itemView.findViewById(R.id.galleryImage);
                viewHolder.videoIcon = itemView.findViewById(R.id.video_icon);
                viewHolder.titleView = itemView.findViewById(R.id.tittle);
                viewHolder.sizeView = itemView.findViewById(R.id.size);
                if (hideInfo) {
                    viewHolder.sizeView.setVisibility(View.GONE);
                    viewHolder.titleView.setVisibility(View.GONE);
                }
                itemView.setTag(viewHolder);
            } else {
                itemView = view;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.thumbnail.setId(position);
            // The overlay shows only in selection mode for selected items. videoIcon stays GONE
            // on both paths.
            if (!VideosList_Activity.this.inSelectionMode || !VideosList_Activity.this.selectedItems.contains(VideosList_Activity.this.currentList.get(position))) {
                viewHolder.selectedOverlay.setVisibility(View.GONE);
                viewHolder.videoIcon.setVisibility(View.GONE);
            } else {
                viewHolder.videoIcon.setVisibility(View.GONE);
                viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
            }
            if (!hideInfo) {
                viewHolder.titleView.setText(new File(VideosList_Activity.this.currentList.get(position).get("path")).getName());
                // The "size" string from MediaStore is parsed here and shown through
                // formatFileSize.
                viewHolder.sizeView.setText(VideosList_Activity.formatFileSize(Long.parseLong(VideosList_Activity.this.currentList.get(position).get("size"))));
            }
            try {
                // Glide loads the thumbnail straight from the file; exceptions from the load call
                // are ignored.
                Glide.with(VideosList_Activity.this.activityContext).load(new File(VideosList_Activity.this.currentList.get(position).get("path"))).into(viewHolder.thumbnail);
            } catch (Exception unused) {
            }
            // Listeners are set again on every bind so they capture this row's current position,
            // not the one the recycled view had before.
            viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only the first long press vibrates for 100 ms and starts the action mode;
                    // later ones just toggle.
                    if (!VideosList_Activity.this.inSelectionMode) {
                        Vibrator vibrator = (Vibrator) VideosList_Activity.this.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(100);
                        }
                        VideosList_Activity.this.inSelectionMode = true;
                        if (VideosList_Activity.this.actionMode == null) {
                            VideosList_Activity.this.actionMode = VideosList_Activity.this.startActionMode(actionModeCallback);
                        }
                    }
                    VideosList_Activity.this.adapter.notifyDataSetChanged();
                    // Deleting is only offered for files on the emulated (internal) storage
                    if (Build.VERSION.SDK_INT >= 19 && !VideosList_Activity.this.currentList.get(position).get("path").contains("/storage/emulated/")) {
                        VideosList_Activity.this.hideDeleteMenuItem();
                    } else {
                        // Below API 19 this branch is always taken, so the delete item shows.
                        VideosList_Activity.this.showDeleteMenuItem();
                    }
                    VideosList_Activity.this.toggleSelection(position);
                    return true;
                }
            });
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (VideosList_Activity.this.inSelectionMode) {
                        VideosList_Activity.this.toggleSelection(position);
                        VideosList_Activity.this.adapter.notifyDataSetChanged();
                        return;
                    }
                    // Outside selection mode a tap plays the item. The static playlist state and
                    // the intent extras both carry the current videoList, which after a search is
                    // the filtered list, and the tapped index.
                    PlaybackState.isFromSearch = false;
                    PlaybackState.playlist = videoList;
                    PlaybackState.playlistIndex = position;
                    Intent intent = new Intent(VideosList_Activity.this, MainActivity.class);
                    intent.putExtra("path", videoList.get(position).get("path"));
                    intent.putExtra("position", position);
                    intent.putExtra("pathList", VideosList_Activity.this.videoList);
                    VideosList_Activity.this.startActivity(intent);
                }
            });
            return itemView;
        }

        class ViewHolder {
            ImageView thumbnail;
            RelativeLayout selectedOverlay;
            TextView sizeView;
            TextView titleView;
            ImageView videoIcon;
            LinearLayout container;

            ViewHolder() {
            }
        }
    }
}
