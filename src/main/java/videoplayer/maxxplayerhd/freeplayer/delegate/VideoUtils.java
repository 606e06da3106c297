package videoplayer.maxxplayerhd.freeplayer.delegate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

/**
 * Helpers shared by the folder grid and the video grid
 */
public final class VideoUtils {

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits the screen width in pixels by the stored column count.
     */
    public static float calculateColumnWidth(int screenWidth, Context context) {
        return (float) screenWidth / new SettingsStore(context).getColumnNo();
    }

    /**
     * Turns a column width in dp into whole pixels for GridView.setColumnWidth.
     */
    public static int setColumnWidth(float columnWidthDp, Context context) {
        return (int) (columnWidthDp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The number of videos in the folder, as text.
     */
    public static String countVideos(Context context, String album) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, "bucket_display_name = ?", new String[]{album}, null);
        if (cursor == null) {
            return "0";
        }
        try {
            return String.valueOf(cursor.getCount());
        } finally {
            cursor.close();
        }
    }

    /**
     * The folder tile reads its count under "date".
     */
    public static HashMap<String, String> createFolderItem(String album, String path, String timestamp, String count, String size) {
        HashMap<String, String> item = new HashMap<>();
        item.put("album_name", album);
        item.put("path", path);
        item.put("timestamp", timestamp);
        item.put("date", count);
        item.put("size", size);
        return item;
    }

    public static HashMap<String, String> createVideoItem(String album, String path, String timestamp, String count, String size) {
        return createFolderItem(album, path, timestamp, count, size);
    }
}
