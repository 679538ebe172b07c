/*
 * Schedules sync work either as an elapsed-realtime alarm that starts the sync service or as a
 * JobScheduler job. Alarms are chosen below API 24 or when the remote "forcealm" value is 1. Both
 * paths first cancel what is already scheduled, and a negative interval only cancels. Job
 * scheduling falls back step by step: persisted, then not persisted, then with a clamped interval.
 */
package ads.banner;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import app.support.AppContext;
import app.support.ErrorLog;
import app.support.PackageUtils;

import com.appbrain.AppBrainJobService;
import com.appbrain.AppBrainService;

/**
 * Class for scheduling the sync action.
 */
public final class SyncScheduler {

    /**
     * Schedules a sync action for the given interval from now. When a job is used, it may run
     * up to 10% later than the interval.
     */
    public static void schedule(long interval) {
        boolean useAlarm = Build.VERSION.SDK_INT < 24;
        if (!useAlarm) {
            RemoteConfig.ConfigHolder.INSTANCE.getClass();
            useAlarm = RemoteConfig.getInt(0, "forcealm") == 1;
        }
        if (useAlarm) {
            scheduleAlarm(interval);
        } else {
            scheduleJob(interval);
        }
    }

    public static void scheduleAlarm(long interval) {
        EventLog.Entry log = EventLog.event(11, "alarm_sched");
        log.detail("interval: " + interval);
        log.send();

        Context context = AppContext.getAppContext();
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, AppBrainService.class),
                PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // Cancelling with an equal PendingIntent removes any earlier alarm, so each call leaves at
        // most one.
        alarmManager.cancel(pendingIntent);
        if (interval >= 0) {
            // ELAPSED_REALTIME does not wake the device; the alarm fires at the first time the
            // device is awake after the interval.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + interval, pendingIntent);
        }
    }

    /**
     * Schedules the sync job to run after the given interval.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJob(long interval) {
        EventLog.Entry log = EventLog.event(11, "job_sched");
        log.detail("interval: " + interval);
        log.send();
        Context context = AppContext.getAppContext();
        JobScheduler scheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancel any pending sync jobs.
        for (JobInfo ji : scheduler.getAllPendingJobs()) {
            ComponentName s = ji.getService();
            if (TextUtils.equals(s.getClassName(), AppBrainJobService.class.getName())) {
                scheduler.cancel(ji.getId());
            }
        }
        if (interval < 0) {
            return;
        }
        int hasBOOT;
        // A persisted job needs RECEIVE_BOOT_COMPLETED, so the first attempt persists only when
        // that permission is granted.
        boolean grantedBOOT = PackageUtils.getPackageManager().checkPermission(
                "android.permission.RECEIVE_BOOT_COMPLETED",
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        hasBOOT = grantedBOOT ? 1 : 0;
        Exception e = tryScheduleJob(scheduler, interval, grantedBOOT);
        if (e == null) {
            return;
        }
        if (hasBOOT == 1) {
            // Try scheduling without persistence
            e = tryScheduleJob(scheduler, interval, false);
            if (e == null) {
                return;
            }
        }
        // An interval from 1 ms to 7 days (604800000 ms) is not retried with another value; e.g. a
        // failing 3600000 has its error logged here.
        if (interval != 0 && interval <= 604800000L) {
            ErrorLog.error("scheduleJob", e);
            return;
        }
        // Try scheduling with an adjusted interval
        long maxInterval = 604800000L;
        // Negative intervals returned earlier, so 0 becomes 1 ms and anything above 7 days is
        // clamped to it; e.g. 10 days becomes 604800000.
        long newInterval = interval == 0 ? 1 : maxInterval;
        e = tryScheduleJob(scheduler, newInterval, hasBOOT == 1);
        if (e == null) {
            ErrorLog.warn("Scheduling job succeeded, but interval had to be changed to "
                    + newInterval);
            return;
        }
        if (hasBOOT == 1) {
            // Try scheduling with the adjusted interval without persistence
            e = tryScheduleJob(scheduler, newInterval, false);
            if (e == null) {
                ErrorLog.warn("Scheduling job succeeded, but interval had to be changed to "
                        + newInterval);
                return;
            }
        }
        // Every attempt has failed, so the last exception is reported.
        ErrorLog.error("scheduleJob", e);
    }

    /**
     * Tries to schedule the sync job. Returns null if it succeeded, or an Exception otherwise.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Exception tryScheduleJob(JobScheduler scheduler, long interval,
                                           boolean isPersisted) {
        Context context = AppContext.getAppContext();
        try {
            Integer jobId;
            // The job id comes from the SDK settings when it is set and nonzero, otherwise a fixed
            // default. Scheduling with the same id replaces a job that already has that id.
            JobInfo.Builder b = new JobInfo.Builder((jobId = SdkSettings.get().jobId) != null
                    && jobId.intValue() != 0 ? jobId.intValue() : 1205629301,
                    new ComponentName(context, AppBrainJobService.class));
            b.setPersisted(isPersisted);
            b.setMinimumLatency(interval);
            // The deadline is 10% past the interval plus one second; e.g. 60000 ms gives 67000 ms.
            b.setOverrideDeadline((long) ((interval * 1.1) + 1000));
            int result = scheduler.schedule(b.build());
            // A non-success result becomes an exception, so the caller sees both kinds of failure
            // the same way.
            if (result != JobScheduler.RESULT_SUCCESS) {
                throw new IllegalStateException("JobScheduler failed: " + result);
            }
            return null;
        } catch (Exception e) {
            // Each failed attempt is logged before the exception is returned.
            EventLog.Entry log = EventLog.event(12, "schedule");
            log.detail(e.getMessage());
            log.send();
            return e;
        }
    }
}
