/*
 * Walks every package record in the EventRecorder's InstallStore, advancing each record from state
 * 0 to 1 when the package is found installed, and from 1 to 2 when it is gone, and queues an event
 * at each change. Records whose timestamp is more than 26 hours old get a final event carrying the
 * current install flag and are then dropped. Each record also proposes a next-check interval from
 * its age. The smallest interval is passed to SendEventsTask, which uploads the queued events and
 * schedules the next run.
 */
package ads.banner;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.support.PackageUtils;
import app.support.UiUtil;

import proto.InstallEvent;
import ads.banner.TimeParams;

import java.util.HashSet;
import java.util.Map;

/**
 * Checks the current install status of apps and sends this information to the AppBrain server.
 */
public final class InstallScanTask implements Runnable {
  /**
   * Supplies the record store and is handed on to SendEventsTask.
   */
  public final EventRecorder tracker;
  /**
   * Passed through unchanged so it runs after the send task finishes.
   */
  public final Runnable onDone;

  public InstallScanTask(EventRecorder tracker, Runnable onDone) {
    this.tracker = tracker;
    this.onDone = onDone;
  }

  @Override
  public final void run() {
    EventRecorder tracker = this.tracker;
    InstallStore store = tracker.store;
    Tracer.Entry startEntry = Tracer.begin(17, "start");
    PersistentMaps.ProtoMap records = store.records;
    startEntry.addNumber(3, records.size());
    startEntry.finish();
    long now = System.currentTimeMillis();
    long nextTime = Long.MAX_VALUE;
    int seenCount = 0;
    // Use a separate set to avoid ConcurrentModificationException
    for (Object item : new HashSet<>(records.entrySet())) {
      Map.Entry entry = (Map.Entry) item;
      String packageName = (String) entry.getKey();
      TimeParams timeParams = (TimeParams) entry.getValue();
      // Age of the record in ms since its stored timestamp; it drives both the auto-launch window
      // and the rescheduling bands below.
      long diff = now - timeParams.timestamp;
      if (diff < 0) {
        // Clock went backwards, adjust timestamp
        TimeParams.Builder builder = timeParams.toBuilder();
        builder.copyOnWrite();
        TimeParams params = builder.instance;
        params.presenceBits |= 2;
        params.timestamp = now;
        timeParams = builder.build();
        records.put(packageName, timeParams);
        diff = 0;
      }
      int state = timeParams.state;
      Long installTime;
      boolean installChecked;
      // The labeled block lets a newly found install skip the state-1 check, so an app found
      // installed in this pass is never also treated as uninstalled.
      stateCheck:
      {
        if (state == 0) {
          PackageInfo info = PackageUtils.getPackageInfo(packageName);
          // firstInstallTime is boxed into a Long, and null means the package is not installed.
          installTime = info == null ? null : info.firstInstallTime;
          if (installTime != null) {
            seenCount++;
            String uniqueParams = InstallStore.formatTimeParams(timeParams.timestamp, diff);
            InstallEvent.Builder eventBuilder =
                EventRecorder.newEvent(packageName, 2, timeParams.source, uniqueParams);
            long installTimeMillis = installTime;
            eventBuilder.copyOnWrite();
            InstallEvent event = eventBuilder.instance;
            event.presenceBits |= 0x100;
            event.installTime = installTimeMillis;
            EventRecorder.Holder.instance.addEvent(eventBuilder);
            TimeParams.Builder builder = timeParams.toBuilder();
            builder.setState(1);
            timeParams = builder.build();
            records.put(packageName, timeParams);
            RemoteConfig.markGoal("ow_inst");
            // Auto-launch applies only when the extras value read here equals "1". With the
            // defaults asmd=900 s and asmind=60 s, an install found 20 s after the record gives
            // launchTime 60000−20000 = 40000 ms, so the launch is posted 40 s later. Found at 90
            // s, it launches at once; found after 900 s, it is not launched.
            if (TextUtils.equals(ExtraParams.get(timeParams.extras, ""), "1")) {
              long maxDiffForLaunch = RemoteConfig.getInt(900, "asmd") * 1000L;
              long launchDelay = RemoteConfig.getInt(60, "asmind") * 1000L;
              if (diff < maxDiffForLaunch) {
                long launchTime = launchDelay - diff;
                Tracer.Entry startupEntry = Tracer.begin(17, "startup");
                startupEntry.addMessage(
                    "Start " + packageName + " after " + diff + ", delay: " + launchTime);
                startupEntry.finish();
                if (launchTime <= 0) {
                  PackageUtils.launchApp(packageName);
                } else {
                  UiUtil.postToMainDelayed(new LaunchRunnable(packageName), launchTime);
                }
              }
            }
            installChecked = true;
            break stateCheck;
          }
          // Reached when the state is 0 and the app is not installed; the lookup is already done,
          // so the state-1 block and the 26-hour report reuse this null instead of querying again.
          installChecked = true;
        } else {
          installTime = null;
          installChecked = false;
        }
        // For a state-1 record the package lookup happens here if it was not done above.
        if (state == 1) {
          if (!installChecked) {
            PackageInfo info = PackageUtils.getPackageInfo(packageName);
            installTime = info == null ? null : info.firstInstallTime;
            installChecked = true;
          }
          if (installTime == null) {
            // App has been uninstalled in the mean time
            String uniqueParams = InstallStore.formatTimeParams(timeParams.timestamp, diff);
            EventRecorder.Holder.instance.logInstallEvent(
                packageName, 3, timeParams.source, uniqueParams, false);
            TimeParams.Builder builder = timeParams.toBuilder();
            builder.setState(2);
            timeParams = builder.build();
            records.put(packageName, timeParams);
          }
        }
      }
      // Run at least every 5 minutes
      long nextDelta = 300000L;
      // Bands by age: under 5 min checks again in 30 s, 5–15 min in 2 min, 15 min–1 h stays at 5
      // min, and 1–26 h in 30 min; anything older is reported and removed. For example, a diff of
      // 10 min gives 120000.
      if (diff < 300000L) {
        // Seen in the last 5 minutes
        nextDelta = 30000L;
      } else if (diff < 900000L) {
        // Seen in the last 15 minutes
        nextDelta = 120000L;
      } else if (diff >= 3600000L) {
        if (diff < 93600000L) {
          nextDelta = 1800000L;
        } else {
          // Older than 26 hours: report the final state and stop tracking
          String uniqueParams = InstallStore.formatTimeParams(timeParams.timestamp, diff);
          EventRecorder recorder = EventRecorder.Holder.instance;
          String source = timeParams.source;
          // Only records in states other than 0 and 1 reach this point without a lookup in this
          // pass.
          if (!installChecked) {
            PackageInfo info = PackageUtils.getPackageInfo(packageName);
            installTime = info == null ? null : info.firstInstallTime;
          }
          recorder.logInstallEvent(packageName, 4, source, uniqueParams, installTime != null);
          records.remove(packageName);
          // MAX_VALUE keeps a removed record from affecting the minimum.
          nextDelta = Long.MAX_VALUE;
        }
      }

      // nextTime ends as the shortest requested interval, or as MAX_VALUE when no record asked for
      // one, including when the store is empty.
      nextTime = Math.min(nextTime, nextDelta);
    }

    if (nextTime != Long.MAX_VALUE) {
      Long.toString(nextTime);
    }
    Tracer.Entry endEntry = Tracer.begin(17, "end");
    endEntry.addMessage("Found " + seenCount + " new installs, " + nextTime);
    endEntry.finish();
    // -1 tells SendEventsTask that no follow-up interval was requested.
    long sendEventsTaskDelay = nextTime == Long.MAX_VALUE ? -1 : nextTime;
    new SendEventsTask(tracker, sendEventsTaskDelay, onDone).execute(new Void[0]);
  }
}
