/*
 * Wraps one notification cancel as a Runnable: run removes the notification with the stored id
 * through the service's notification manager.
 */
package work.foreground;

import androidx.work.impl.foreground.SystemForegroundService;

public final class CancelRunnable implements Runnable {

  public final SystemForegroundService service;
  public final int notificationId;

  public CancelRunnable(SystemForegroundService service, int notificationId) {
    this.service = service;
    this.notificationId = notificationId;
  }

  @Override
  public final void run() {
    service.mNotificationManager.cancel(notificationId);
  }
}
