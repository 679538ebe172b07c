/*
 * Uploads queued install events one at a time on a background thread, then schedules the next
 * sync. While holding the lock on the EventRecorder, it posts each event and removes it from the
 * queue only when a response parses. A thrown exception stops the loop and marks the run as
 * failed. onPostExecute chooses the delay and then runs the completion callback.
 */
package ads.banner;

import app.support.BackgroundTask;
import app.support.ErrorLog;

import protobase.Parser;

import proto.EventResponse;
import proto.InstallEvent;

import rpc.ProtoClient;

import java.util.Objects;

public final class SendEventsTask extends BackgroundTask {
  public final EventRecorder owner;
  public final long delayMs;
  public final Runnable onComplete;

  public SendEventsTask(EventRecorder owner, long delayMs, Runnable onComplete) {
    this.owner = owner;
    this.delayMs = delayMs;
    this.onComplete = onComplete;
  }

  @Override
  public final Object doInBackground(Object[] params) {
    synchronized (owner) {
      boolean allSuccess = true;
      // Iterating over an array copy allows events to be removed from the queue inside the loop.
      for (InstallEvent event : (InstallEvent[]) owner.events.toArray(new InstallEvent[0])) {
        Objects.toString(event);
        EventResponse response;
        try {
          ProtoClient client = ApiClient.client();
          Parser<EventResponse> parser = EventResponse.PARSER.parser();
          byte[] bytes = client.postRequest(event, "");
          response = bytes == null ? null : parser.parseFrom(bytes);
        } catch (Exception e) {
          allSuccess = false;
          break;
        }
        // A null response keeps the event queued for a later run but does not count as a failure.
        if (response == null) {
          ErrorLog.warn("Empty response saving SendAppEvent");
        } else {
          owner.events.remove(event);
        }
      }
      return allSuccess;
    }
  }

  @Override
  public final void onPostExecute(Object result) {
    boolean success = (Boolean) result;
    // After a failure the delay is capped at 450000 ms, including when no run was requested (-1).
    // For example, a failure with 1800000 gives 450000, while a success with -1 passes -1 through
    // unchanged.
    SyncScheduler.schedule(!success && (delayMs < 0 || delayMs > 450000L) ?
        450000L : delayMs);
    onComplete.run();
  }
}
