/*
 * Base activity that forwards its lifecycle to an AppUpdateHelper delegate and to the listeners
 * that helper holds, and adds About and Share items to the options menu. Creation reaches the
 * delegate before the framework's onCreate, while pause, resume and destroy reach it after the
 * framework call. Listeners registered through addListener or setResumeHook are notified from
 * onStart, onStop, onSaveInstanceState and onActivityResult. Key presses and preference access are
 * also routed through the ActivityHost methods this class implements.
 */
package app.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.support.AppUpdateHelper.LifecycleListener;

import com.appspot.swisscodemonkeys.old.R;

public abstract class BaseActivity extends AppCompatActivity implements ActivityHost {

    /**
     * Menu ids taken from UiUtil.ids when the class loads; onOptionsItemSelected matches items
     * against them.
     */
    public static  final int ABOUT_ITEM_ID = UiUtil.ids.next();
    public static  final int SHARE_ITEM_ID = UiUtil.ids.next();

    /**
     * Helper bound to this activity; it owns the listener list, the resumed flag and the
     * saved-state flag read by the methods below.
     */
    public final AppUpdateHelper<BaseActivity> delegate = new AppUpdateHelper<BaseActivity>(this);

    public final boolean aboutEnabled = true;
    public boolean shareEnabled = true;

    @Override public final void addListener(AppUpdateHelper.LifecycleListener listener) {
        AppUpdateHelper<BaseActivity> helper = delegate;
        // A listener is kept only while the delegate reports the activity resumed; at any other
        // time the call has no effect.
        if (helper.resumed) {
            helper.listeners.add(listener);
        }
    }

    @Override public final void removeListener(LifecycleListener listener) {
        delegate.listeners.remove(listener);
    }

    @Override
    public final void showDialog(ProgressDialog dlg) {
        delegate.showDialog(dlg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        delegate.onActivityCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onActivityDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onActivityPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onActivityResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        for (LifecycleListener lifecycleListener : delegate.getListeners()) {
            lifecycleListener.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        for (LifecycleListener lifecycleListener : delegate.getListeners()) {
            lifecycleListener.onStop();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (LifecycleListener lifecycleListener : delegate.getListeners()) {
            lifecycleListener.onRestart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleListener lifecycleListener : delegate.getListeners()) {
            lifecycleListener.onCreate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Share is nested inside the About check, so it can appear only when About does;
        // aboutEnabled is final and true, so in practice shareEnabled alone decides.
        if (aboutEnabled) {
            menu.add(0, ABOUT_ITEM_ID, Menu.CATEGORY_SECONDARY, R.string.scm_about);
            if (shareEnabled) {
                menu.add(0, SHARE_ITEM_ID, Menu.CATEGORY_SECONDARY, R.string.scm_share);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ABOUT_ITEM_ID) {
            try {
                // Opens the app's page, built by AppUpdateHelper.buildUrl from the app id, in
                // whatever activity handles VIEW for it; any failure, such as
                // ActivityNotFoundException when nothing handles it, is printed and the item still
                // counts as handled.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(AppUpdateHelper.buildUrl(AppInfo.get().appId, null, null)));
                delegate.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (item.getItemId() == SHARE_ITEM_ID) {
            // The shared text is a localized sentence naming the app label, followed by a link
            // built from the app id.
            String url = "https://www.briralix.example/app/" + AppInfo.get().appId + "?t=em";
            String label = PackageUtils.getPackageManager()
                    .getApplicationLabel(delegate.activity.getApplicationInfo()).toString();
            Intent intent = new Intent("android.intent.action.SEND");
            Activity activity = delegate.activity;
            intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.scm_app_for_android, label));
            intent.putExtra("android.intent.extra.TEXT",
                    activity.getString(R.string.scm_really_cool, label) + "\n\n\n" + url + "\n\n");
            intent.setType("text/plain");
            // A chooser lets the user pick the sending app; its title is the localized send text
            // plus a colon.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.scm_send_friend) + ":"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean hasSavedState() {
        return delegate.hasSavedState;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routed through the delegate's activity reference into superOnKeyDown, which runs the
        // framework's key handling.
        return delegate.activity.superOnKeyDown(keyCode, event);
    }

    @Override
    public final boolean superOnKeyDown(int keyCode, KeyEvent event) {
        // Exposes the framework's onKeyDown to code holding an ActivityHost; being final,
        // subclasses cannot alter it.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDialogShown() {
    }

    @Override
    public final void onDialogDismissed() {
    }

    @Override
    public final SharedPreferences getAppPreferences() {
        // Uses the framework's default SharedPreferences for this context, not the file-backed
        // Preferences store.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public final void setResumeHook(LifecycleListener hook) {
        // Same rule as addListener: the hook is dropped unless the activity is resumed.
        addListener(hook);
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostResume() {
    }

    /**
     * Gives target the action bar's elevation and sets the action bar's to 0, so only one shadow is
     * drawn.
     */
    public void matchActionBarElevation(View target) {
        // getSupportActionBar returns null when the theme or layout provides no action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            throw new IllegalStateException("matchActionBarElevation() only works if the Activity has an ActionBar");
        }
        // Elevation is read before being zeroed; swapping these two lines would give the target 0.
        ViewCompat.setElevation(target, actionBar.getElevation());
        actionBar.setElevation(0.0F);
    }
}
