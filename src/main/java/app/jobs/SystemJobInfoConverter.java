/*
 * Holds the ComponentName of WorkManager's SystemJobService for the application's package; the
 * static block sets DEFAULT_JOB_ID to zero and calls Logger.e with the class name.
 */
package app.jobs;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import app.work.Logger;

public final class SystemJobInfoConverter {

    public static final int DEFAULT_JOB_ID;

    public final ComponentName component;

    static {
        DEFAULT_JOB_ID = 0;
        Logger.e("SystemJobInfoConverter");
    }

    public SystemJobInfoConverter(Context context) {
        super();
        // Only the package name of this context is used when the ComponentName is built.
        context = context.getApplicationContext();
        this.component = new ComponentName(context, SystemJobService.class);
    }
}
