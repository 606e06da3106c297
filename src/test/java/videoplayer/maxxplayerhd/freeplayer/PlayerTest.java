/*
 * Robolectric tests that drive MainActivity and its VideoPlayer through ShadowMediaPlayer. setUp
 * creates three empty files a.mp4, b.mp4 and c.mp4 and adds each as a playlist entry. It also
 * registers each file as 10 s media that prepares at once. launch sets PlaybackState as the list
 * screen would, starts on b.mp4, supplies a surface, then idles so that prepare and start run.
 * Helpers read the playing file name, click or tap controls with an idle afterwards, and read
 * which drawable an icon was created from.
 */
package videoplayer.maxxplayerhd.freeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import videoplayer.maxxplayerhd.freeplayer.delegate.VideoUtils;
import videoplayer.maxxplayerhd.freeplayer.playerview_class.VideoPlayer;
import videoplayer.maxxplayerhd.freeplayer.service_class.DummyNotification;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * The shared playlist used by every launch; its order is a, b, c, so index 1 is b.mp4.
     */
    private final ArrayList<HashMap<String, String>> playlist = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            File file = temp.newFile(name);
            // Only the path and the entry format matter here. The album and count are null, and
            // the timestamp and size are fixed strings.
            playlist.add(VideoUtils.createVideoItem(null, file.getAbsolutePath(), "1", null, "30000"));
            // MediaInfo(10000, 0) gives a 10 000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(source(name), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
    }

    private DataSource source(String name) {
        // The DataSource must match Uri.fromFile of the same file, as MainActivity uses, for the
        // shadow to find the media info or exception.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(temp.getRoot(), name)), null);
    }

    /** Opens the player on b.mp4 as VideosList_Activity does, and gives it the surface the device would. */
    private MainActivity launch() {
        return launch(320, 480);
    }

    private MainActivity launch(int width, int height) {
        // PlaybackState is static, so all three fields are set on each launch before the activity
        // reads them.
        PlaybackState.playlist = playlist;
        PlaybackState.playlistIndex = 1;
        PlaybackState.isFromSearch = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("path", playlist.get(1).get("path")).putExtra("position", 1).putExtra("pathList", playlist);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        VideoPlayer player = activity.videoPlayer;
        // Hands the player a surface of the given size through its own listener. The test relies
        // on this step to start playback.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), width, height);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String playing(MainActivity activity) {
        // The played file is read from the shadow's source URI, so it reflects what was actually
        // loaded.
        return new File(shadowOf(activity.videoPlayer.mediaPlayer).getSourceUri().getPath()).getName();
    }

    private static void click(MainActivity activity, int id) {
        // Each click is followed by an idle, so work the control posts to the main looper has run
        // before the asserts.
        activity.videoPlayer.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up at once at (x, y) of view, as a user's tap. */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(MainActivity activity, int id) {
        // Compares icons by the resource they were created from, since the drawable objects
        // differ.
        return shadowOf(((ImageView) activity.videoPlayer.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theIntentsFilePlaysWithItsNameAsTitle() {
        MainActivity activity = launch();
        assertEquals("b.mp4", playing(activity));
        assertTrue(activity.videoPlayer.isPlaying());
        assertEquals("b.mp4", ((TextView) activity.videoPlayer.findViewById(R.id.toolbar_title)).getText().toString());
        // The 10 000 ms duration is shown as "00:10".
        assertEquals("00:10", ((TextView) activity.videoPlayer.findViewById(R.id.duration)).getText().toString());
    }

    @Test
    public void playPauseTogglesPlaybackAndItsIcon() {
        MainActivity activity = launch();
        click(activity, R.id.play_pause);
        assertFalse(activity.videoPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, icon(activity, R.id.play_pause));
        click(activity, R.id.play_pause);
        assertTrue(activity.videoPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(activity, R.id.play_pause));
    }

    @Test
    public void nextAndPreviousFollowThePlaylistAndStopAtItsEnds() {
        MainActivity activity = launch();
        // From index 1, next goes to 2, c.mp4.
        click(activity, R.id.play_next);
        assertEquals("c.mp4", playing(activity));
        assertEquals(2, PlaybackState.playlistIndex);
        assertTrue(activity.videoPlayer.isPlaying());
        // At index 2, next is ignored and c.mp4 stays.
        click(activity, R.id.play_next);
        assertEquals("c.mp4", playing(activity));
        click(activity, R.id.play_prev);
        // Two previous clicks step 2 to 1 to 0, which is a.mp4; one more at 0 is ignored.
        click(activity, R.id.play_prev);
        assertEquals("a.mp4", playing(activity));
        assertEquals("a.mp4", ((TextView) activity.videoPlayer.findViewById(R.id.toolbar_title)).getText().toString());
        click(activity, R.id.play_prev);
        assertEquals(0, PlaybackState.playlistIndex);
        assertEquals("a.mp4", playing(activity));
    }

    @Test
    public void aTapInThePlaylistPanelPlaysThatItem() {
        MainActivity activity = launch();
        // The more_videos button opens the playlist panel.
        click(activity, R.id.more_videos);
        View panel = activity.videoPlayer.findViewById(R.id.video_lay);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = activity.videoPlayer.findViewById(R.id.get_all_video);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(2);
        // The tap lands in the middle of the third row, position 2.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        tap(list, x, y);
        // A tap in the panel hides it and plays the chosen item.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(2, PlaybackState.playlistIndex);
        assertEquals("c.mp4", playing(activity));
    }

    @Test
    public void theRotationLockLocksAndFreesTheOrientation() {
        MainActivity activity = launch();
        click(activity, R.id.screen_rotn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        // Locking also toasts and swaps the icon.
        assertEquals("AutoRotation OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_rot_lock, icon(activity, R.id.screen_rotn));
        click(activity, R.id.screen_rotn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void aWideSurfaceShowsTheSideControlsWhoseSideTheAlignSwitchSwaps() {
        VideoPlayer player = launch(1920, 1080).videoPlayer;
        // A 1920×1080 surface with a 1280×720 video gives the layout that shows the side controls.
        player.onVideoSizeChanged(player.mediaPlayer, 1280, 720);
        shadowOf(Looper.getMainLooper()).idle();
        // Any tap on the video shows the controls, so this one is kept clear of them.
        float x = player.getWidth() / 2f, y = player.getHeight() - 1; // a tap on the video, below the controls
        tap(player, x, y);
        View side = player.findViewById(R.id.linear_layout);
        for (int id : new int[]{R.id.linear_layout, R.id.screen_rot_layout, R.id.switch_layout}) {
            assertEquals(View.VISIBLE, player.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, player.findViewById(R.id.include_portrait).getVisibility());
        // The side column starts on the right; the align switch moves it to the left and clears
        // the right rule.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) side.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        player.findViewById(R.id.align_switch).performClick();
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) side.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_LEFT));
        assertEquals(0, ((RelativeLayout.LayoutParams) side.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
    }

    @Test
    public void floatKeepsPlayingInAFloatingWindowWithTheForegroundNotification() {
        MainActivity activity = launch();
        click(activity, R.id.video_float);
        // The float control enters picture-in-picture, starts the service with the float action,
        // and keeps playing.
        assertTrue(activity.isInPictureInPictureMode());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DummyNotification.class.getName(), service.getComponent().getClassName());
        assertEquals("action.floatstartforeground", service.getAction());
        assertTrue(activity.videoPlayer.isPlaying());
    }

    @Test
    public void audioOnlyMovesTheScreenAwayAndKeepsPlaying() {
        MainActivity activity = launch();
        click(activity, R.id.audio_only);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertTrue(activity.videoPlayer.isPlaying());
    }

    @Test
    public void repeatLoopsOnCompletion() {
        MainActivity activity = launch();
        // 11 s passes the 10 s duration, so without repeat the video completes and stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(activity.videoPlayer.isPlaying());
        click(activity, R.id.repeat);
        assertEquals("Repeat ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.svg_repeat_on, icon(activity, R.id.repeat));
        click(activity, R.id.play_pause);
        // With repeat on, completion restarts the file, so it is still playing 11 s after the
        // restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(activity.videoPlayer.isPlaying());
    }

    @Test
    public void nightModeShowsAndHidesTheOverlay() {
        MainActivity activity = launch();
        View overlay = activity.videoPlayer.findViewById(R.id.night_view);
        click(activity, R.id.night_mode_toggler);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Night Mode ON", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.night_mode_toggler);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void aspectRatioCyclesThroughItsModes() {
        MainActivity activity = launch();
        // Each click advances one mode; five clicks go through four ratios and back to Default.
        for (String mode : new String[]{" 16 : 9 ", " 18 : 9 ", " 19 : 9 ", " 5 : 3 ", "Default"}) {
            click(activity, R.id.aspect_ratio);
            assertEquals(mode, activity.videoPlayer.overlayText.getText().toString());
        }
    }

    @Test
    public void theDurationTextTogglesTheRemainingTime() {
        MainActivity activity = launch();
        click(activity, R.id.duration);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 s of play, the text shows the remaining time with a minus sign.
        assertEquals("-00:06", activity.videoPlayer.durationText.getText().toString());
        click(activity, R.id.duration);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Clicking again shows the total duration, 00:10.
        assertEquals("00:10", activity.videoPlayer.durationText.getText().toString());
    }

    @Test
    public void aSwipeOnTheRightHalfChangesTheVolumeFromWhereItWas() {
        VideoPlayer player = launch().videoPlayer;
        // The swipe starts from volume 5, so the result shows how far it moved from there.
        player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // x at 90% of the width puts the swipe on the right half.
        float x = player.getWidth() * 0.9f, y = player.getHeight() - 1;
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves 110 px upward.
        player.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y - 110, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y - 110, 0));
        // Expects 5 + 15 × 110 / 240 in integer arithmetic: 1650 / 240 is 6, giving 11.
        assertEquals(5 + 15 * 110 / 240, player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void thePlayerReadsItsLayoutAttributesAndDefaults() {
        MainActivity activity = launch();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.hideControlsDuration, "3000")
                .addAttribute(R.attr.showRemainingTime, "false").build();
        VideoPlayer player = new VideoPlayer(activity, attrs);
        assertEquals(3000, player.getHideControlsDuration());
        assertFalse(player.showRemainingTime);
        // With no attributes, showRemainingTime defaults to true.
        assertTrue(new VideoPlayer(activity, null).showRemainingTime);
    }

    @Test
    public void aDestroyedSurfaceIsReleasedWithItsTexture() {
        VideoPlayer player = launch().videoPlayer;
        // Returning true from onSurfaceTextureDestroyed tells the TextureView to release the
        // SurfaceTexture itself.
        assertTrue(player.textureView.getSurfaceTextureListener().onSurfaceTextureDestroyed(new SurfaceTexture(false)));
    }

    @Test
    public void aFileThatCannotBePreparedIsReported() {
        // Prepare now fails for b.mp4, so the player's error reaches MainActivity's onError, which
        // toasts the message.
        ShadowMediaPlayer.addException(source("b.mp4"), new IOException("cannot read b.mp4"));
        launch();
        assertEquals("cannot read b.mp4", ShadowToast.getTextOfLatestToast());
    }

    private static ServiceController<DummyNotification> service(String action) {
        // The service is created and sent one start command: flags 0, start id 1.
        return Robolectric.buildService(DummyNotification.class, new Intent(action)).create().startCommand(0, 1);
    }

    @Test
    public void onlyTheFloatStartPostsTheForegroundNotification() {
        // Only the float start posts a foreground notification with an icon; the other three
        // actions post none.
        assertNotNull(shadowOf(service("action.floatstartforeground").get()).getLastForegroundNotification().getSmallIcon());
        for (String action : new String[]{"action.floatstopforeground", "action.mainstartforeground", "action.mainstopforeground"}) {
            assertNull(shadowOf(service(action).get()).getLastForegroundNotification());
        }
    }
}
