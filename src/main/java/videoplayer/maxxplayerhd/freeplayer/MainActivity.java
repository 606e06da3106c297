/*
 * Plays one local video file on the VideoPlayer view and moves through the playlist held in the
 * static PlaybackState. onCreate sets up the player and registers a callback adapter, then plays
 * the intent's "path" extra. The next, previous and panel-tap handlers turn into playlist indices.
 * playItem stores the new index in PlaybackState.playlistIndex before play resets the player and
 * loads that file. The other handlers map player toggles onto activity actions: orientation lock,
 * picture-in-picture with a foreground service, sending the task to the back, and an error toast.
 */
package videoplayer.maxxplayerhd.freeplayer;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

import java.io.File;

import videoplayer.maxxplayerhd.freeplayer.playerview_class.VideoPlayer;
import videoplayer.maxxplayerhd.freeplayer.playerview_class.helper.VideoPlayerListenerAdapter;
import videoplayer.maxxplayerhd.freeplayer.service_class.DummyNotification;

/**
 * Player screen. It plays "path" from the intent with PlaybackState's playlist, and answers the
 * callbacks that VideoPlayer fires from its controls.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Public so code outside the activity, such as the Robolectric tests, can reach the player and
     * its media state.
     */
    public VideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity_layout);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setWindow(getWindow());
        // Sets the delay before the controls auto-hide to 4000 ms.
        videoPlayer.setHideControlsDuration(4000);
        videoPlayer.setKeepControlsVisible(true);
        videoPlayer.setCallback(new VideoPlayerListenerAdapter() {
            @Override
            public void onNext(VideoPlayer player) {
                // Stops at the last item. With three items and index 2, the check 2 < 2 is false,
                // so next does nothing and the current file keeps playing.
                if (PlaybackState.playlistIndex < PlaybackState.playlist.size() - 1) {
                    playItem(PlaybackState.playlistIndex + 1);
                }
            }

            @Override
            public void onPrevious(VideoPlayer player) {
                // Index 0 has no predecessor, so previous on the first item is ignored rather than
                // wrapping around.
                if (PlaybackState.playlistIndex > 0) {
                    playItem(PlaybackState.playlistIndex - 1);
                }
            }

            // Fired by a tap in the playlist panel
            @Override
            public void onPositionChanged(VideoPlayer player, int position) {
                // The panel's position is used as the playlist index as it stands, so the panel
                // and PlaybackState.playlist must list items in the same order.
                playItem(position);
            }

            @Override
            public void onRotationLockChanged(VideoPlayer player, boolean isLocked) {
                // SCREEN_ORIENTATION_LOCKED holds whatever orientation is current. UNSPECIFIED
                // hands the choice back to the system.
                setRequestedOrientation(isLocked ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }

            @Override
            public void onFloatChanged(VideoPlayer player, boolean isFloating) {
                // The service is started with the float action before the activity enters
                // picture-in-picture with default parameters.
                startService(new Intent(MainActivity.this, DummyNotification.class).setAction("action.floatstartforeground"));
                enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
            }

            @Override
            public void onAudioOnlyChanged(VideoPlayer player, boolean isAudioOnly) {
                // moveTaskToBack(true) sends the whole task behind others without finishing the
                // activity, so the player is not torn down and audio continues.
                moveTaskToBack(true);
            }

            @Override
            public void onError(VideoPlayer player, Exception e) {
                Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Only the path is read here. PlaybackState.playlistIndex is whatever the launching screen
        // stored, so the two must name the same item for next and previous to step from the right
        // place.
        play(getIntent().getStringExtra("path"));
    }

    private void playItem(int index) {
        // The index is stored before loading, so PlaybackState already names the new item while
        // the player is being reset.
        PlaybackState.playlistIndex = index;
        play(PlaybackState.playlist.get(index).get("path"));
    }

    private void play(String path) {
        // The player is reset before the new title and source are set, so the old file's state
        // does not carry over.
        videoPlayer.resetPlayer();
        // The title is only the file name: "/x/b.mp4" gives "b.mp4".
        videoPlayer.setTitle(new File(path).getName());
        videoPlayer.setSource(Uri.fromFile(new File(path)));
    }
}
