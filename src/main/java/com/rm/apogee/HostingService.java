/*
 * Runs an Android foreground service that keeps the device and Wi-Fi awake while a game is hosted.
 * onStartCommand reads optional title and text extras, registers a low-importance "hosting"
 * channel, posts an ongoing notification that reopens MainActivity, and enters the foreground. On
 * the first start it acquires a partial wake lock and a high-performance Wi-Fi lock. onDestroy
 * releases whichever locks are held and clears both fields.
 */
package com.rm.apogee;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.Optional;

public final class HostingService extends Service {

    /**
     * Set in onStartCommand and cleared in onDestroy; stays null if PowerManager or the lock is
     * unavailable.
     */
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;
    public static final int defaultFlags = 0;

    @Override
    public final IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused.
        return null;
    }

    @Override
    public final void onDestroy() {
        // cleanup all locks
        Optional.ofNullable(wakeLock).map(q -> q.isHeld() ? q : null).ifPresent(PowerManager.WakeLock::release);
        wakeLock = null;
        // Only held locks are released, and both fields are nulled so a later start acquires fresh
        // locks.
        Optional.ofNullable(wifiLock).map(q -> q.isHeld() ? q : null).ifPresent(WifiManager.WifiLock::release);
        wifiLock = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra makes getStringExtra yield null, so the Optional falls
        // back to "Hosting" or an empty text.
        final var title = Optional.ofNullable(intent)
                .map(q -> q.getStringExtra("title"))
                .orElse("Hosting");
        final var text = Optional.ofNullable(intent)
                .map(q -> q.getStringExtra("text"))
                .orElse("");

        // setup channel
        final var mNotificationManager = this.getSystemService(NotificationManager.class);
        if (mNotificationManager != null) {
            // Re-creating a channel with an existing ID only updates it, so repeated starts are
            // harmless.
            final var channel = new NotificationChannel("hosting", "Hosting a game", NotificationManager.IMPORTANCE_LOW);
            // register the channel in the system
            mNotificationManager.createNotificationChannel(channel);
        }

        final var contentPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        final var nb = new Notification.Builder(this, "hosting")
                .setSmallIcon(R.drawable.ic_notice)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentPendingIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true);

        final var n = nb.build();

        // API 34 and newer go through ForegroundServiceHelper; older versions use notification id
        // 1 directly.
        if (Build.VERSION.SDK_INT >= 34)
            ForegroundServiceHelper.startForeground(this, n);
        else
            startForeground(1, n);

        // once the hosting service runs, acquire some wakelocks
        if (wakeLock == null) {
            // Because of the null check, repeated starts while running do not acquire the locks
            // again.
            wakeLock = Optional.ofNullable(this.getSystemService(PowerManager.class))
                    .flatMap(q -> Optional.ofNullable(q.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "apogee:hosting")))
                    .map(q -> {
                        q.acquire();
                        return q;
                    })
                    .orElse(null);
            wifiLock = Optional.ofNullable(this.getApplicationContext().getSystemService(WifiManager.class))
                    .flatMap(q -> Optional.ofNullable(q.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "apogee:hosting")))
                    .map(q -> {
                        q.acquire();
                        return q;
                    })
                    .orElse(null);
        }
        // If the system kills the service, it is not recreated until started again.
        return START_NOT_STICKY;
    }
}
