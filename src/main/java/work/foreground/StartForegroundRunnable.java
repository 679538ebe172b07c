/*
 * Wraps a call that promotes the service to the foreground as a Runnable: run starts the
 * foreground state with the stored notification id and notification.
 */
package work.foreground;

import android.app.Notification;
import android.app.Service;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class StartForegroundRunnable implements Runnable {

  public final SystemForegroundService service;
  public final Notification notification;
  public final int notificationId;
  public final int foregroundServiceType;

  public StartForegroundRunnable(SystemForegroundService service,
      int notificationId, Notification notification, int foregroundServiceType) {
    this.service = service;
    this.notificationId = notificationId;
    this.notification = notification;
    this.foregroundServiceType = foregroundServiceType;
  }

  @Override
  public final void run() {
    int sdkInt = Build.VERSION.SDK_INT;
    Notification notif = notification;
    int id = notificationId;
    Service s = service;
    // From API level 29 the three-argument startForeground passes the foreground service type.
    // Earlier levels have only the two-argument form, so the type is not used there.
    if (sdkInt >= 29) {
      s.startForeground(id, notif, foregroundServiceType);
    } else {
      s.startForeground(id, notif);
    }
  }
}
