/*
 * Makes sure a sync is scheduled. Below API 24, or when the remote "forcealm" value is 1, it sets
 * an immediate alarm. Otherwise it schedules an immediate job, unless a job for the sync job
 * service is already pending.
 */
package ads.banner;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.support.AppContext;

import com.appbrain.AppBrainJobService;

public final class ReschedulerRunnable implements Runnable {
    @Override
    public void run() {
        boolean useAlarm = Build.VERSION.SDK_INT < 24;
        if (!useAlarm) {
            RemoteConfig.ConfigHolder.INSTANCE
                    .getClass();
            useAlarm = RemoteConfig.getInt(0, "forcealm") == 1;
        }
        if (useAlarm) {
            // scheduleAlarm cancels and then sets, so repeated calls still leave only one alarm.
            SyncScheduler.scheduleAlarm(0);
        } else {
            Context context = AppContext.getAppContext();
            JobScheduler jobScheduler = (JobScheduler)
                    context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // An existing pending job is left alone, whereas scheduleJob would cancel it and
            // replace it.
            for (JobInfo info : jobScheduler.getAllPendingJobs()) {
                ComponentName s = info.getService();
                if (TextUtils.equals(s.getClassName(), AppBrainJobService.class.getName())) {
                    return;
                }
            }
            SyncScheduler.scheduleJob(0);
        }
    }
}
