/*
 * Builds timestamped app-event protos, logs each one and adds it to a synchronized in-memory list,
 * and keeps a per-package install status that is updated when an ad click arrives. recordClick
 * reads the status map first, so a click for an already-installed package is ignored. Any other
 * click is logged through the shared InstanceHolder singleton and then stored as a new pending
 * status. logEvent chains buildEvent, which fills the fields, and dispatchEvent, which logs and
 * stores the event.
 */
package ads.banner;

import android.os.SystemClock;

import codes.EventStatus;
import core.ProtoMessage;
import logging.LogEntry;
import proto.AppEvent;
import proto.InstallStatus;

import java.util.Collections;
import java.util.List;

/**
 * Records app events and keeps the per-package install status up to date on clicks.
 */
public final class EventRecorder {

  public static final int NONE = 0;

  /**
   * Holds the statuses map, keyed by package name, that recordClick reads and then overwrites.
   */
  public final TimeParams store;
  /**
   * The synchronized wrapper keeps adds from different threads from corrupting the list, but
   * iterating it still needs a lock on the list.
   */
  public final List<AppEvent> events;

  public EventRecorder() {
    this.store = new TimeParams();
    events = Collections
        .synchronizedList(new ProtoStore.ProtoList<>(AppEvent.DEFAULT_INSTANCE.parser()));
  }

  public static final class InstanceHolder {

    public static final EventRecorder INSTANCE = new EventRecorder();
  }

  /**
   * Sets each field together with its presentFields bit (package 2, status 4, wall time 8, elapsed
   * 0x10, campaign 0x20, extra 0x40). A null string fails at getClass() with a
   * NullPointerException, and a status code of 0 throws as well.
   */
  public static AppEvent.Builder buildEvent(
      String packageName,
      int statusCode,
      String campaignKey,
      String extraData) {
    AppEvent.Builder eventBuilder = AppEvent.newBuilder();
    eventBuilder.copyOnWrite();
    AppEvent event = eventBuilder.instance;
    packageName.getClass();
    event.presentFields |= 2;
    event.packageName = packageName;
    eventBuilder.copyOnWrite();
    event = eventBuilder.instance;
    if (statusCode == 0) { // 0 is not a valid status code
      throw null;
    }
    event.presentFields |= 4;
    event.status = EventStatus.getNumber(statusCode);
    // elapsedRealtime is monotonic from boot and keeps its order across wall-clock changes, while
    // currentTimeMillis gives calendar time.
    long elapsedRealtime = SystemClock.elapsedRealtime();
    eventBuilder.copyOnWrite();
    event = eventBuilder.instance;
    event.presentFields |= 0x10;
    event.elapsedTime = elapsedRealtime;
    long currentTimeMillis = System.currentTimeMillis();
    eventBuilder.copyOnWrite();
    event = eventBuilder.instance;
    event.presentFields |= 8;
    event.wallTime = currentTimeMillis;
    eventBuilder.copyOnWrite();
    event = eventBuilder.instance;
    campaignKey.getClass();
    event.presentFields |= 0x20;
    event.campaignKey = campaignKey;
    eventBuilder.copyOnWrite();
    event = eventBuilder.instance;
    extraData.getClass();
    event.presentFields |= 0x40;
    event.extraData = extraData;
    return eventBuilder;
  }

  /**
   * The valid-click bit 0x80 is set only for status 4; with any other status the flag is ignored.
   */
  public final void logEvent(String packageName, int statusCode, String campaignKey, String extraData,
      boolean validAdClick) {
    AppEvent.Builder event = buildEvent(
        packageName,
        statusCode,
        campaignKey,
        extraData);
    if (statusCode == 4 && validAdClick) {
      event.copyOnWrite();
      AppEvent instance = event.instance;
      instance.presentFields |= 0x80;
      instance.validAdClick = true;
    }
    dispatchEvent(event);
  }

  /**
   * commit is called whether or not the entry has a builder, so the event still reaches the events
   * list either way.
   */
  public final void dispatchEvent(AppEvent.Builder builder) {
    AppEvent event = builder.build();
    event.toString();
    InternalLogs.Entry logger = InternalLogs.newEntry(2, "event_create");
    ProtoMessage.Builder entryBuilder = logger.builder;
    if (entryBuilder != null) {
      entryBuilder.copyOnWrite();
      LogEntry entry = (LogEntry) entryBuilder.instance;
      entry.event = event;
      entry.presentFields |= 0x200;
    }
    logger.commit();
    events.add(event);
  }

  public final void recordClick(String packageName, String campaignKey, String extraData) {
    ProtoStore.ProtoMap statuses = store.statuses;
    InstallStatus existingStatus = (InstallStatus) statuses.get(packageName);
    boolean installed = null != existingStatus
        &&
        (existingStatus.status == 1
            || existingStatus.status == 2);

    if (installed) {
      InternalLogs.Entry logger = InternalLogs.newEntry(2, "ignore_click");
      logger.setMessage("app already installed: "
          + packageName + ", " + campaignKey + ", " + extraData);
      logger.commit();
      SyncScheduler.schedule(0L);
      return;
    }

    if (existingStatus != null && existingStatus.status == 0) {
      long startTime = System.currentTimeMillis();
      long installPromptTime = existingStatus.updatedTime;
      // Example: with a stored time of 1000 and now at 4000, startTime becomes 1000 and elapsed
      // 3000. With a stored time of 5000, elapsed clamps to 0 and startTime stays 4000.
      long elapsed = startTime - installPromptTime;
      if (elapsed < 0L) { // clock went backwards
        elapsed = 0L;
      } else {
        startTime = installPromptTime;
      }
      String timeParams = TimeParams.build(startTime, elapsed);
      EventRecorder.InstanceHolder.INSTANCE.logEvent(packageName, 7, existingStatus.campaignKey, timeParams,
          false);
    }
    // Status 7 above closes the earlier pending click and uses that click's campaign key, so it
    // must be logged before this status 1 event replaces the entry.
    EventRecorder.InstanceHolder.INSTANCE.logEvent(packageName, 1, campaignKey, extraData, false);

    // Status 0 marks this click as pending, so the next click for the package can measure elapsed
    // time from its updatedTime.
    InstallStatus.Builder statusBuilder = InstallStatus.newBuilder();
    long now = System.currentTimeMillis();
    statusBuilder.copyOnWrite();
    InstallStatus status = statusBuilder.instance;
    status.presentFields |= 2;
    status.updatedTime = now;
    statusBuilder.setStatus(0);
    statusBuilder.copyOnWrite();
    status = statusBuilder.instance;
    campaignKey.getClass();
    status.presentFields |= 4;
    status.campaignKey = campaignKey;
    statusBuilder.copyOnWrite();
    status = statusBuilder.instance;
    extraData.getClass();
    status.presentFields |= 8;
    status.extraData = extraData;
    statuses.put(packageName, statusBuilder.build());
    SyncScheduler.schedule(0L);
  }
}
