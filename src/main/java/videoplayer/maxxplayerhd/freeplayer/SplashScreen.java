/*
 * Runs a full-screen splash that holds navigation until the permission state is settled. onCreate
 * stores this activity in context and activity, then either starts the timer directly or asks for
 * permissions. onRequestPermissionsResult starts the timer once request code 1 returns.
 * startSplashTimer and onDestroy share the timer field.
 */
package videoplayer.maxxplayerhd.freeplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

/**
 * This activity shows a splash screen, asks for the storage and camera permissions if needed,
 * then calls [startSplashTimer], which opens the start page after a delay.
 **/
public final class SplashScreen extends AppCompatActivity {

    private Context context;
    private Activity activity;

    /**
     * Each startSplashTimer call replaces this with a new Timer, and onDestroy cancels the one
     * stored here.
     */
    private Timer timer;

    private final boolean hasPermissions() {
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Each call returns PERMISSION_GRANTED or PERMISSION_DENIED for its permission.
        int result = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        int result2 = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA");
        // Either permission alone is enough to skip the request and start the timer.
        return result == PackageManager.PERMISSION_GRANTED || result2 == PackageManager.PERMISSION_GRANTED;
    }

    private final void requestPermissions() {
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Request code 1 must match the check in onRequestPermissionsResult, which is the only
        // path that starts the timer after the dialog.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1);
    }

    public final void setTimedOut(boolean timedOut) {
    }

    public final void startSplashTimer() {
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // The task runs on the Timer's background thread, not the main thread.
                setTimedOut(true);

                Intent intent = new Intent(SplashScreen.this, Startpage_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // finish removes the splash from the back stack, so Back from the start page does
                // not return here.
                finish();
            }
        };

        timer = new Timer();
        if (timer != null) {
            // Fires once, 4500 ms after scheduling. A cancel before then stops the navigation.
            timer.schedule(timerTask, 4500L);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen_layout);
        // Both fields must be set before hasPermissions or requestPermissions runs below, since
        // each throws when its field is null.
        context = this;
        activity = this;
        try {
            if (Build.VERSION.SDK_INT > 21) {
                if (hasPermissions()) {
                    startSplashTimer();
                } else {
                    requestPermissions();
                }
            } else {
                // Before API 23 permissions are granted at install, so the timer starts at once.
                startSplashTimer();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // Back or a rotation ends this screen; its timer must not open the start page afterwards.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Results with any other request code do nothing, and the splash waits.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int secondResult = grantResults[1];
            }
            // Runs whatever the grant result, so a denied request still reaches the start page 4.5
            // s later.
            startSplashTimer();
        }
    }
}
