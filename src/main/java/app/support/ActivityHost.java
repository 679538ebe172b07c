package app.support;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;

/**
 * What AppUpdateHelper and the program's views need from their activity; BaseActivity implements
 * it.
 */
public interface ActivityHost {
    void addListener(AppUpdateHelper.LifecycleListener listener);

    void removeListener(AppUpdateHelper.LifecycleListener listener);

    void showDialog(ProgressDialog dialog);

    boolean hasSavedState();

    boolean superOnKeyDown(int keyCode, KeyEvent event);

    void onDialogShown();

    void onDialogDismissed();

    SharedPreferences getAppPreferences();

    void onHostPause();

    void onHostResume();

    /** Registers a listener that runs with this activity's resume and pause. */
    void setResumeHook(AppUpdateHelper.LifecycleListener hook);
}
