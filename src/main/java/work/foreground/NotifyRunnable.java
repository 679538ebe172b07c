/*
 * Wraps one notification post as a Runnable: run posts the stored notification under the stored id
 * through the service's notification manager. Posting with an id that is already shown replaces
 * that notification.
 */
package work.foreground;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

public final class NotifyRunnable implements Runnable {

  public final SystemForegroundService service;
  public final Notification notification;
  public final int notificationId;

  public NotifyRunnable(SystemForegroundService service,
      int notificationId, Notification notification) {
    this.service = service;
    this.notificationId = notificationId;
    this.notification = notification;
  }

  @Override
  public final void run() {
    service.mNotificationManager.notify(notificationId, notification);
  }
}
