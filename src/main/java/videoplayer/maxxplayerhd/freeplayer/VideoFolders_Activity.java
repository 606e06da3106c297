/*
 * Shows the device's video folders as a grid on a screen inside the base activity's navigation
 * drawer, with a banner ad and a shared interstitial ad. Every load of the grid starts only once
 * storage permissions are held: in onCreate, after the user grants them, or on return from a
 * folder (request code 200). FolderLoadTask then queries MediaStore in the background for one row
 * per folder, builds and sorts the folder items, and on the UI thread puts them into
 * gallery_folders and sets a FoldersAdapter on the grid. Tapping a folder records folderOpened and
 * selectedPosition before it opens VideosList_Activity, and these two fields decide on return
 * whether to reload or recreate.
 */
package videoplayer.maxxplayerhd.freeplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import videoplayer.maxxplayerhd.freeplayer.delegate.MapComparator;
import videoplayer.maxxplayerhd.freeplayer.delegate.TransitionUtils;
import videoplayer.maxxplayerhd.freeplayer.delegate.VideoUtils;

public class VideoFolders_Activity extends BaseActivity{
    // Gallery Folder Tab - Starts
    public GridView gallery_gridView;
    /**
     * Set to true when a folder is tapped. onCreate starts a load only while it is false, and
     * onActivityResult reloads only while it is true. A recreated activity starts with false again
     * and so loads from scratch.
     */
    public boolean folderOpened = false;
    /**
     * Position of the last tapped folder, passed back to setSelection after a reload so the grid
     * returns to that row.
     */
    public int selectedPosition = 0;
    private FolderLoadTask folderLoadTask;
    /**
     * One list for the whole activity, also held by each FoldersAdapter; only its contents are
     * replaced, on the UI thread.
     */
    public final ArrayList<HashMap<String, String>> gallery_folders = new ArrayList<>();
    public float columnWidth;
    /**
     * Static and shared; loadInterstitial dereferences it, so onCreate must assign it before any
     * call.
     */
    public static InterstitialAd mInterstitialAd;
    private AdView adView;

    /**
     * Called once at setup and again from onAdClosed, so a new ad is requested each time the last
     * one is dismissed.
     */
    public static void loadInterstitial(){
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.build();
        mInterstitialAd.loadAd(adRequest);
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 is the request code used when a folder is opened. Permissions are checked again
		// because they can be revoked while the folder screen is showing.
		if (requestCode == 200) {
			String[] PERMISSIONS = {
					android.Manifest.permission.READ_EXTERNAL_STORAGE,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
			if (!VideoUtils.hasPermissions(this, PERMISSIONS)) {
				ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
			} else {

				if (folderOpened) {

					if (settingsStore.isColumnChange()) {
						// The flag is cleared before recreate(), so the new instance does not
						// recreate itself a second time.
						settingsStore.setColumnChange(false);
						recreate();
					} else {
						folderLoadTask = new FolderLoadTask();
						folderLoadTask.execute();
					}


				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LayoutInflater inflater;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.folderslist_layout, null, false);
        drawerLayout.addView(contentView, 0);
        navigationView.setCheckedItem(R.id.nav_gallery);
			Toolbar toolbar = findViewById(R.id.toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					drawerLayout.openDrawer(navigationView);
				}
			});
		// Any exception in ad setup skips the remaining ad calls, but the grid setup below still
		// runs.
		try{
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() { }
                @Override
                public void onAdClosed(){
                    loadInterstitial();
                }
            });
            loadInterstitial();
        }catch (Exception e){}

        gallery_gridView = contentView.findViewById(R.id.galleryFolderGridView);
        PreferenceManager.getDefaultSharedPreferences(this);

        int reqWidth;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        reqWidth = metrics.widthPixels;
        // The screen width in pixels sets the column width, which is rounded to whole pixels for
        // the grid.
        columnWidth = VideoUtils.calculateColumnWidth(reqWidth, getApplicationContext());

                gallery_gridView.setColumnWidth(Math.round(columnWidth));

				String[] PERMISSIONS = {
						android.Manifest.permission.READ_EXTERNAL_STORAGE,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
				if (!VideoUtils.hasPermissions(this, PERMISSIONS)) {
					// Request code 1 is handled in onRequestPermissionsResult, which starts the
					// load once access is granted.
					ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
				} else {

					if (!folderOpened) {
						folderLoadTask = new FolderLoadTask();
						folderLoadTask.execute();
					}

				}
            
        
			}

    @Override
    public void onDestroy() {
        // A load still running must not reach this screen's grid or dialog after it is gone.
        if (folderLoadTask != null) {
            folderLoadTask.cancel(true);
            folderLoadTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

	@Override @SuppressLint("WrongConstant") public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 1: {
				// Only the first result, READ_EXTERNAL_STORAGE, is checked. A grant starts a load
				// whatever folderOpened holds.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					folderLoadTask = new FolderLoadTask();
					folderLoadTask.execute();

				} else {

					// When a rationale should be shown, a dialog the user cannot cancel asks again
					// for the read permission only. Otherwise a toast points the user to settings.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission
							.READ_EXTERNAL_STORAGE)) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog
								.Builder(this, R.style.AlertDialog);

						alertDialogBuilder.setTitle("Storage permission");
						alertDialogBuilder
								.setMessage("This permission is needed to play videos");
						alertDialogBuilder.setPositiveButton("Grant", new DialogInterface
								.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								ActivityCompat.requestPermissions(VideoFolders_Activity.this,
										new String[]{android.Manifest.permission
												.READ_EXTERNAL_STORAGE}, 1
								);
							}
						});

						alertDialogBuilder.setCancelable(false);
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
						// Dialog buttons exist only after show(), so the text size is set after
						// it.
						alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
								.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					} else {
						Toast.makeText(getBaseContext(), "Permission not granted. Kindly grant permission from settings.", Toast.LENGTH_SHORT).show();
					}

				}
			}

		}
	}




	@Override public void onResume() {
		super.onResume();
	}

	// Gallery Folder Tab - Starts
	private class FolderLoadTask extends AsyncTask<String, Void, String> {
		Cursor cursor = null;
		private ProgressDialog progressDialog;
		// Filled in the background; the grid's list takes it over on the UI thread.
		private final ArrayList<HashMap<String, String>> folders = new ArrayList<>();


		@Override public String doInBackground(String... params) {

			// An exception here is swallowed and leaves cursor null. The loop then never runs and
			// the grid is given an empty list.
			try {
				// The selection closes the WHERE clause early so the results are grouped by folder
				cursor = getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[]{
								MediaStore.Video.Media.DATA,
								MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
								MediaStore.Video.Media.DATE_MODIFIED}, "_data IS NOT NULL) GROUP BY (bucket_display_name", null, null);
			} catch (Exception e) {

			}

			try {


				// Each row stands for one folder and gives one file path, the folder name and a
				// modified time. The video count needs a separate lookup per folder.
				while (cursor != null && cursor.moveToNext()) {

					String path = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

					String album = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

					String timestamp = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));

					String videoCount = VideoUtils.countVideos(getApplicationContext(), album);

					folders.add(VideoUtils.createFolderItem(album, path,
							timestamp, videoCount, null));

				}
			} finally {
				// Runs even when getColumnIndexOrThrow or the count lookup throws, so the cursor
				// is always closed.
				if (cursor != null) {
					cursor.close();

				}
			}

			// Orders the items by their "timestamp" entry, in the direction MapComparator applies
			// for "dsc".
			Collections.sort(folders, new MapComparator(
					"timestamp", "dsc"
			));

			// The result string is ignored by onPostExecute.
			return "";
		}

		@Override public void onPostExecute(String result) {
			// The list is replaced here on the UI thread, so reloads after returning from a folder
			// neither append duplicates nor change the rows the grid shows while the load runs.
			gallery_folders.clear();
			gallery_folders.addAll(folders);
			gallery_gridView
					.setAdapter(new FoldersAdapter(VideoFolders_Activity.this, gallery_folders));
			// With no folders there is no row to select.
			if(gallery_folders.size() >= 1) {
				gallery_gridView.setSelection(selectedPosition);
			}
			gallery_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View v,
										int position, long id) {

					// Set before the folder opens, so the return through onActivityResult reloads
					// the grid instead of leaving it as it was.
					folderOpened = true;
					selectedPosition = position;
					Intent main = new Intent(VideoFolders_Activity.this,
							VideosList_Activity.class);
					// The folder name goes under the extra key "str2"; code 200 brings control
					// back to onActivityResult.
					main.putExtra("str2", gallery_folders.get(position).get("album_name"));
					startActivityForResult(main, 200);
					TransitionUtils.applyEnterTransition(VideoFolders_Activity.this);


				}

			});			progressDialog.dismiss();
            
		}

		/**
		 * The dialog is shown before the background work begins and cannot be cancelled, so the
		 * user waits for the load.
		 */
		@Override public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(VideoFolders_Activity.this);
			progressDialog.setCancelable(false);
			progressDialog.show();
			if (progressDialog.getWindow() != null) {
				progressDialog.getWindow()
						.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// Called after show(), replacing the dialog's content with the progress layout on its
			// transparent window.
			progressDialog.setContentView(R.layout.progressbar_layout);


		}


	}

	/**
	 * Reads the shared list live, so getCount follows whatever gallery_folders currently holds.
	 */
	class FoldersAdapter extends BaseAdapter {

		/**
		 * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			RelativeLayout placeholder;
			ImageView image;

			TextView count;

			TextView title;

		}

		private final Activity activity;
		private final ArrayList<HashMap<String, String>> items;

		FoldersAdapter(Activity act, ArrayList<HashMap<String, String>> it) {
			activity = act;
			items = it;
		}

		@Override public int getCount() {
			return items.size();
		}

		/**
		 * Returns the position, not the folder map; the click handler reads gallery_folders by
		 * position instead.
		 */
		@Override public Object getItem(int arg0) {
			return arg0;
		}

		@Override public long getItemId(int arg0) {
			return arg0;
		}

		@Override public View getView(int pos, View view, ViewGroup viewGroup) {
			View vi = view;
			ViewHolder viewHolder;
			// A new row is inflated only when the grid has no recycled view to pass in.
			if (vi == null) {
				viewHolder = new ViewHolder();
				vi = LayoutInflater.from(activity).inflate(R.layout.foldersitem_layout, viewGroup, false);

				viewHolder.placeholder = vi.findViewById(R.id.view_place);
				viewHolder.image = vi.findViewById(R.id.galleryImage);
				viewHolder.count = vi.findViewById(R.id.gallery_count);
				viewHolder.title = vi.findViewById(R.id.gallery_title);
				vi.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) vi.getTag();
			}


			// Child view ids are overwritten with the row position, so they change whenever a view
			// is reused for another row.
			viewHolder.image.setId(pos);
			viewHolder.count.setId(pos);
			viewHolder.title.setId(pos);

			// Any exception here is swallowed and leaves the text a recycled row already showed.
			try {

				viewHolder.title.setText(items.get(pos).get("album_name"));
				// The count view shows the item's "date" entry, as built by
				// VideoUtils.createFolderItem.
				viewHolder.count.setText(items.get(pos).get("date"));

			} catch (Exception e) { }

			return vi;
		}
	}
	// Gallery Folder Tab - Ends


}
