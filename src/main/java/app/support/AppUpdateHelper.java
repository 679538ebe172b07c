/*
 * Handles update checks and lifecycle forwarding for one activity. The host activity passes its
 * create, resume, pause and destroy calls here. The helper then passes pause, resume and destroy
 * on to its registered listeners and to the host. On resume it shows a modal dialog for an
 * outdated build when the stored "minver" preference is above the installed version code. It also
 * starts at most one background UpdateCheckTask at a time, gated by timestamps that the task
 * writes back. Static fields hold process-wide state: the outdated flag, a one-time class-load
 * marker and the session clock, which is updated on every pause and resume.
 */
package app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AppUpdateHelper<T extends Activity & ActivityHost> {
    /**
     * Base for listeners that only care about pause and resume. The other five callbacks are final
     * no-ops, so a subclass must implement only onPause and onResume.
     */
    public static abstract class NoOpLifecycleListener implements LifecycleListener {
        @Override
        public final void onCreate() {        }
        @Override
        public final void onDestroy() {        }
        @Override
        public final void onStart() {        }
        @Override
        public final void onStop() {        }
        @Override
        public final void onRestart() {        }
    }
    /**
     * Wall-clock time of the last pause or resume, kept by updateSessionTimes and shared by every
     * helper in the process.
     */
    public static long lastActivity;
    /**
     * Set once the outdated dialog has been shown. After that, onActivityResume skips the
     * minimum-version check for the rest of the process.
     */
    public static boolean outdated;
    /**
     * Start of the current session, reset when more than 30 minutes pass between two calls of
     * updateSessionTimes.
     */
    public static long sessionStart;
    /**
     * Ensures the AsyncTask class load happens only on the first onActivityCreate in the process.
     */
    public static boolean classChecked;
    /**
     * Registered listeners, iterated only through the copies returned by getListeners so that a
     * callback can add or remove listeners without disturbing the loop.
     */
    public final HashSet<LifecycleListener> listeners;
    public final T activity;
    /**
     * Weak references to dialogs opened by showDialog, created on first use. A dialog can be
     * collected once nothing else holds it, while onActivityDestroy still dismisses any that
     * remain.
     */
    public ArrayList dialogs;
    /**
     * True between onActivityCreate and onActivityDestroy; showDialog opens nothing while this is
     * false.
     */
    public boolean resumed;
    /**
     * Records whether the activity was created with a saved-state bundle.
     */
    public boolean hasSavedState;
    public final boolean autoCheck;

    public AppUpdateHelper(T activity) {
        this.listeners = new HashSet<LifecycleListener>();
        this.autoCheck = true;
        this.activity = activity;
    }

    /**
     * Appends s and t only when they are non-null, then every entry from
     * RequestParams.buildParams. The separator starts as '?' and becomes '&' after the first
     * parameter, so with s null and t set, t follows '?' and each map entry follows '&'. s and t
     * are appended without encoding, and entries come in HashMap order.
     */
    public static String buildUrl(String appId, String s, String t) {
        char c = '?';
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://www.app-site.example/mobile/");
        stringBuilder.append(appId);
        if (s != null) {
            stringBuilder.append(c).append("s=").append(s);
            c = '&';
        }
        if (t != null) {
            stringBuilder.append(c).append("t=").append(t);
            c = '&';
        }
        HashMap buildParams = RequestParams.buildParams();
        for (Map.Entry entry : (Set<Map.Entry>) buildParams.entrySet()) {
            stringBuilder.append(c).append((String) entry.getKey()).append("=").append((String) entry.getValue());
            c = '&';
        }
        return stringBuilder.toString();
    }

    /**
     * Returns a snapshot copy so callers can iterate while listeners change. An empty set yields
     * the shared immutable empty list instead of a new set.
     */
    public final Collection<LifecycleListener> getListeners() {
        if (this.listeners.isEmpty()) {
            return Collections.emptyList();
        }
        return new HashSet<LifecycleListener>(this.listeners);
    }

    public final void onActivityCreate(Bundle bundle) {
        this.hasSavedState = bundle != null;
        this.resumed = true;
        // Loads android.os.AsyncTask once per process. A missing class is ignored and the flag is
        // still set, so the attempt is not repeated.
        if (!classChecked) {
            try {
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {
            }
            classChecked = true;
        }
    }

    public final void onActivityDestroy() {
        this.resumed = false;
        // The snapshot is taken before clearing, so each listener still receives onDestroy but
        // none stays registered afterwards.
        Iterable iterable = getListeners();
        this.listeners.clear();
        for (LifecycleListener lifecycleListener : (Iterable<LifecycleListener>) iterable) {
            lifecycleListener.onDestroy();
        }
        // References whose dialog has been collected yield null, which dismissQuietly ignores; the
        // list is emptied afterwards.
        if (this.dialogs != null) {
            Iterator iterator = this.dialogs.iterator();
            while (iterator.hasNext()) {
                DialogUtil.dismissQuietly((DialogInterface) ((WeakReference) iterator.next()).get());
            }
            this.dialogs.clear();
        }
    }

    public final void onActivityPause() {
        ActivityHost activityHost = this.activity;
        activityHost.getAppPreferences().edit();
        activityHost.onHostPause();
        // Listeners get onPause after the host's own onHostPause, and the session clock is updated
        // last.
        Iterator iterator = getListeners().iterator();
        while (iterator.hasNext()) {
            ((LifecycleListener) iterator.next()).onPause();
        }
        updateSessionTimes();
    }

    public final void onActivityResume() {
        // Example: an installed version code of 40 and a stored minver of "42" show the dialog. If
        // showing it throws, outdated stays false and the check repeats on the next resume.
        if (!outdated) {
            Context context = activity;
            SharedPreferences sharedPreferences = ((ActivityHost) context).getAppPreferences();
            if (sharedPreferences.contains("minver")) {
                String packageName = context.getPackageName();
                try {
                    int versionCode = PackageUtils.getPackageManager().getPackageInfo(packageName, 0).versionCode;

                    if (versionCode < Integer.parseInt(sharedPreferences.getString("minver", "0"))) {
                        try {
                            showOutdatedDialog();
                            outdated = true;
                        } catch (Exception e) {
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A failed package lookup is only logged, and the resume continues with the
                    // listeners and the update check.
                    ErrorLog.e("Problem determining versionInt", e);
                }
            }
        }

        ActivityHost activityHost = this.activity;
        activityHost.getAppPreferences();
        activityHost.onHostResume();

        Iterator iterator = getListeners().iterator();
        while (iterator.hasNext()) {
            ((LifecycleListener) iterator.next()).onResume();
        }

        // checkRunning is read and set under the shared lock, so only one check starts until
        // UpdateCheckTask's posted callback clears it. A resume that starts no check leaves the
        // flag as it is.
        cmn.UpdateChecker updateChecker = new cmn.UpdateChecker(activity);
        boolean checkUpdate = true;

        try {
            cmn.UpdateChecker.lock.lock();
            if (!cmn.UpdateChecker.checkRunning) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(updateChecker.context);
                // Missing timestamps default to 0, so the first resume after install starts a
                // check. Example: a last success 25 hours ago with a last failure 5 minutes ago
                // still skips, because 5 minutes is inside the ten-minute wait.
                long lastCheck = defaultSharedPreferences.getLong("lastUpdateCheck", 0L);
                long lastFailedCheck = defaultSharedPreferences.getLong("lastFailedCheck", 0L);
                long now = System.currentTimeMillis();
                // Check at most once a day and wait ten minutes after a failed check
                if (lastCheck < now - 86400000L && lastFailedCheck < now - 600000L) {
                    cmn.UpdateChecker.checkRunning = true;
                } else {
                    checkUpdate = false;
                }
            } else {
                checkUpdate = false;
            }
        } finally {
            cmn.UpdateChecker.lock.unlock();
        }

        if (checkUpdate) {
            // The network work runs on the background executor; the decision above only reserves
            // the running slot.
            PreferencesStore.backgroundExecutor.submit(new UpdateCheckTask(updateChecker));
        }
        updateSessionTimes();
    }

    /**
     * Math.min pulls both stored times back to now if the clock has moved backwards. Example: with
     * lastActivity still 0 on the first call, now exceeds 30 minutes past 0, so sessionStart
     * becomes now. A call 10 minutes later keeps that session, while one 31 minutes later starts a
     * new one.
     */
    public static void updateSessionTimes() {
        long now = System.currentTimeMillis();

        sessionStart = Math.min(now, sessionStart);
        lastActivity = Math.min(now, lastActivity);

        // A new session starts after 30 minutes without activity
        if (now > lastActivity + 30 * 60 * 1000) {
            sessionStart = now;
        }

        lastActivity = now;
    }

    /**
     * When not resumed, the dialog is dropped without being shown or recorded.
     */
    public final void showDialog(AlertDialog alertDialog) {
        if (!this.resumed) {
            return;
        }
        if (this.dialogs == null) {
            this.dialogs = new ArrayList();
        }
        this.dialogs.add(new WeakReference(alertDialog));
        alertDialog.show();
    }

    /**
     * Made non-cancelable so the back key cannot close it. Both buttons finish the activity, and
     * the positive one opens the store page first.
     */
    public final void showOutdatedDialog() {
        UpgradeClickListener upgradeClickListener = new UpgradeClickListener(this);
        QuitClickListener quitClickListener = new QuitClickListener(this);
        showDialog(new AlertDialog.Builder(this.activity)
                .setMessage("This app is outdated. Please update to the latest version.")
                .setPositiveButton("Go to market page now", upgradeClickListener)
                .setNegativeButton("Quit", quitClickListener)
                .setCancelable(false)
                .create());
    }

    /**
     * Callbacks named after activity lifecycle events; this helper itself calls only onPause,
     * onResume and onDestroy.
     */
    public interface LifecycleListener {
        void onCreate();

        void onDestroy();

        void onPause();

        void onResume();

        void onStart();

        void onStop();

        void onRestart();
    }
}
