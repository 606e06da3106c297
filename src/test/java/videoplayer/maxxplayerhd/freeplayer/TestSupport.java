package videoplayer.maxxplayerhd.freeplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, for work that background threads hand back to it. */
final class TestSupport {
    /** Movies: three files, two over 20 KB, newer than Clips' one file. */
    static File mediaStoreWithVideos(File root) throws IOException {
        // Times are in seconds, so the newest-first order in Movies is new.mp4 (3200), tiny.mp4
        // (3100), then old.mp4 (3000).
        file(new File(root, "Movies/old.mp4"), 30 * 1024, 3000);
        file(new File(root, "Movies/new.mp4"), 2 * 1024 * 1024, 3200);
        file(new File(root, "Movies/tiny.mp4"), 10 * 1024, 3100);
        file(new File(root, "Clips/clip.mp4"), 40 * 1024, 1000);
        // The provider must be registered before fill, because fill inserts through the content
        // resolver under this authority.
        Robolectric.setupContentProvider(device.MediaStoreProvider.class, "media");
        device.MediaStoreProvider.fill(RuntimeEnvironment.getApplication().getContentResolver(), root);
        return new File(root, "Movies");
    }

    static void file(File file, long size, long seconds) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its exact length without writing data, and fill reads that
            // length into the _size column.
            out.setLength(size);
        }
        // setLastModified takes milliseconds, and fill divides by 1000 again, so date_modified
        // comes back as the seconds given here.
        file.setLastModified(seconds * 1000);
    }

    static boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            // A timeout returns false instead of throwing, so each caller has to assertTrue the
            // result.
            if (System.currentTimeMillis() > end) return false;
            // idleFor advances the paused looper clock and runs the tasks that are due, while the
            // sleep gives background threads real time to post more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }
}
