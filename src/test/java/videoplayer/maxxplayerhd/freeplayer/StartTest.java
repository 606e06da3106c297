/*
 * Robolectric tests for SplashScreen and Startpage_Activity. The splash checks its permission
 * request and the timed hand-off to the start page on each path. The start page checks that it
 * reports the install once to a local stats server on port 80, survives a reply without success,
 * starts the expected intents from its buttons, shows only the ad headline, and exits on a second
 * back press within two seconds. awaitStarted polls the application for the next started activity
 * while idling the looper.
 */
package videoplayer.maxxplayerhd.freeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import device.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The package name is used both in the report lookup and in the expected store and share
     * texts.
     */
    private static final String PACKAGE = "com.videoplayer.mxplayer.maxxplayerhd.freeplayer";

    private Intent awaitStarted(Application app, long millis) {
        // A one-slot array lets the lambda keep the intent it found. The result is null if time
        // runs out.
        Intent[] started = new Intent[1];
        TestSupport.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
        return started[0];
    }

    @Test
    public void splashAsksForBothPermissionsAndOpensTheStartPageAfterAnyAnswer() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // The splash asks for WRITE_EXTERNAL_STORAGE and CAMERA together, with request code 1.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, request.requestedPermissions);
        // Under Robolectric the request shows up as a started REQUEST_PERMISSIONS activity;
        // nothing else has been started yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Both denied (-1) still leads on to the start page.
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{-1, -1});
        // The hand-off is delayed, so the looper is idled for up to 8000 ms.
        Intent started = awaitStarted(RuntimeEnvironment.getApplication(), 8000);
        assertEquals(Startpage_Activity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithAPermissionGrantedOpensTheStartPageWithoutAsking() {
        // Granting CAMERA alone is enough for the splash to skip the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        Intent started = awaitStarted(RuntimeEnvironment.getApplication(), 8000);
        assertEquals(Startpage_Activity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void splashOnAnOldDeviceOpensTheStartPageWithoutAsking() {
        int sdk = Build.VERSION.SDK_INT;
        // API 21 predates runtime permissions, so no request is made.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertNull(shadowOf(splash).getLastRequestedPermission());
            Intent started = awaitStarted(RuntimeEnvironment.getApplication(), 8000);
            assertEquals(Startpage_Activity.class.getName(), started.getComponent().getClassName());
        } finally {
            // SDK_INT is a static field shared by later tests, so it is restored even if the
            // asserts fail.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void splashRejectsANullAnswer() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A null permissions array with an empty results array raises NullPointerException from
        // the handler.
        assertThrows(NullPointerException.class, () -> splash.onRequestPermissionsResult(1, null, new int[0]));
    }

    @Test
    public void installIsReportedOnceAcrossLaunches() throws Exception {
        StatsServer server = new StatsServer(80);
        try {
            Robolectric.buildActivity(Startpage_Activity.class).setup();
            // The first launch sends one report for the package.
            assertTrue(TestSupport.idleUntil(() -> server.reports(PACKAGE) == 1, 10000));
            Robolectric.buildActivity(Startpage_Activity.class).setup();
            // The condition is never true; this just advances 1000 ms so a second report would
            // have time to arrive.
            TestSupport.idleUntil(() -> false, 1000);
            // The second launch sends none, so exactly one report exists.
            assertEquals(1, server.reports(PACKAGE));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAnswerWithoutSuccessIsCaught() throws Exception {
        AtomicInteger answered = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            // The declared length 2 matches the two bytes of "{}", a reply with no success field.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
            answered.incrementAndGet();
        });
        server.start();
        try {
            Startpage_Activity start = Robolectric.buildActivity(Startpage_Activity.class).setup().get();
            assertTrue(TestSupport.idleUntil(() -> answered.get() == 1, 10000));
            TestSupport.idleUntil(() -> false, 1000);
            // The reply without success is handled inside the activity, which keeps running.
            assertFalse(start.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void startOpensTheFolderGridThroughTheInterstitial() {
        Startpage_Activity start = Robolectric.buildActivity(Startpage_Activity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        Intent started = shadowOf(start).getNextStartedActivity();
        assertEquals(VideoFolders_Activity.class.getName(), started.getComponent().getClassName());
        // A second click opens the folder grid again.
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(VideoFolders_Activity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateShareAndPrivacyStartTheirIntents() {
        Startpage_Activity start = Robolectric.buildActivity(Startpage_Activity.class).setup().get();
        start.findViewById(R.id.btn_rateapp).performClick();
        Intent rate = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE, rate.getDataString());

        start.findViewById(R.id.btn_shareapp).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("MAX VIDEO PLAYER", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text ends with the recommendation line and the store address for the package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Let me recommend you this application\n\n"
                + "https://play.google.com/store/apps/details?id=" + PACKAGE));

        start.findViewById(R.id.btn_privacypolicy).performClick();
        Intent privacy = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://policy.example/home", privacy.getDataString());
    }

    @Test
    public void theNativeAdShowsItsHeadlineOnly() {
        Startpage_Activity start = Robolectric.buildActivity(Startpage_Activity.class).setup().get();
        FrameLayout placeholder = start.findViewById(R.id.fl_adplaceholder);
        // The placeholder holds a single inflated ad view.
        assertEquals(1, placeholder.getChildCount());
        assertEquals("Placeholder ad", ((TextView) placeholder.findViewById(R.id.ad_headline)).getText().toString());
        // Body, icon and call to action stay INVISIBLE, so only the headline shows.
        assertEquals(View.INVISIBLE, placeholder.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.INVISIBLE, placeholder.findViewById(R.id.appinstall_app_icon).getVisibility());
        assertEquals(View.INVISIBLE, placeholder.findViewById(R.id.ad_call_to_action).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAndLaterIsForgotten() {
        Startpage_Activity start = Robolectric.buildActivity(Startpage_Activity.class).setup().get();
        start.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        // 2100 ms passes the two-second window, so the next back counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        start.onBackPressed();
        assertFalse(start.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // This press comes 500 ms after the previous one, inside the window, so the activity
        // finishes.
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }
}
