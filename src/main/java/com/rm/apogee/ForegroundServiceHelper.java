/*
 * Starts a service in the foreground with the connected-device service type; the 1 is the
 * notification id, which startForeground needs to be non-zero.
 */
package com.rm.apogee;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Starts a service in the foreground the way API 34 and later ask: with its service type. */
public final class ForegroundServiceHelper {
    private ForegroundServiceHelper() {
    }

    public static void startForeground(Service service, Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
    }
}
