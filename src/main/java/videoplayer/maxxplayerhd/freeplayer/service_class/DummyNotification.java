/*
 * A started service that turns itself into a foreground service when asked by the floating player.
 * The action "action.floatstartforeground" sets floatRunning and, unless mainRunning is set, posts
 * a low-priority notification on a no-importance channel through startForeground. The other
 * actions in the switch change nothing.
 */
package videoplayer.maxxplayerhd.freeplayer.service_class;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R;

public class DummyNotification extends Service {

    private boolean floatRunning = false, mainRunning = false;

    /**
     * Returning null means clients cannot bind; the service only runs through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Dispatches on the action text; only the float start action has any effect.
        switch (intent.getAction()) {
            case "action.floatstopforeground":
                break;
            case "action.mainstopforeground":
                break;
            case "action.floatstartforeground":
                floatRunning = true;
                if (!mainRunning)
                    startForegroundNotification();
                break;
            case "action.mainstartforeground":
                break;
        }
        // After the process is killed, the system does not restart the service by itself.
        return START_NOT_STICKY;
    }

    @SuppressLint("WrongConstant")
    private void startForegroundNotification() {
        // Notification channels exist only from Android O, so on older versions nothing is posted
        // and startForeground is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "Osm_channel";
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Osm Player service_class", NotificationManager.IMPORTANCE_NONE);
            notificationManager.createNotificationChannel(notificationChannel);
            // Both branches build the same notification under the same id, so a repeated start
            // replaces the notification already shown rather than adding another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                notificationBuilder.setContentTitle("hvplayer");
                notificationBuilder.setContentText("Service");
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
                startForeground(108, notificationBuilder.build());
            } else {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                notificationBuilder.setContentTitle("hvplayer");
                notificationBuilder.setContentText("Service");
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
                startForeground(108, notificationBuilder.build());
            }

        }


    }

}
