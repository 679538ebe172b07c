/*
 * Stores the periodic flag under EXTRA_IS_PERIODIC in a job's PersistableBundle.
 */
package app.jobs;

import android.os.PersistableBundle;

public final class JobExtras {
    public static void putPeriodicFlag(PersistableBundle bundle, boolean isPeriodic) {
        bundle.putBoolean("EXTRA_IS_PERIODIC", isPeriodic);
    }
}
