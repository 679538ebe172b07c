/*
 * Handles a tap on a share target. It copies the activity's target intent, aims the copy at the
 * chosen package, and either lets a registered filter take over or launches it. It then notifies
 * the click callbacks, records the package in the recent-targets file and logs analytics. Items
 * that are not ShareTarget instances are ignored.
 */
package app.share.picker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.adapter.PickerAdapter;
import app.support.PackageUtils;

import chooser.ShareActivity;

import analytics.Analytics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

public final class TargetClickListener implements AdapterView.OnItemClickListener {
    public final ShareActivity activity;
    public final PickerAdapter adapter;

    public TargetClickListener(ShareActivity activity, PickerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        if (item instanceof ShareTarget) {
            ShareTarget target = (ShareTarget) item;
            // This name is the one later saved to history and logged.
            String pkgName = target.getPackageName();
            ShareActivity activity = this.activity;
            Intent intent = new Intent(activity.targetIntent);
            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            intent.setPackage(target.getPackageName());
            // With no activity name, as for GalleryTarget, only the package is set and the system
            // picks the activity inside it.
            intent.setComponent(target.getActivityName() == null ? null
                    : new ComponentName(target.getPackageName(), target.getActivityName()));

            // A registered handler may take over the share instead of launching the target.
            boolean handled = false;
            for (ShareActivity.ShareFilter handler : ShareActivity.SHARE_FILTERS) {
                // The first filter that returns true stops the loop, and this method then does not
                // start the intent.
                if (handler.filter(activity, target.getPackageName(), activity.getIntent(), intent)) {
                    handled = true;
                    break;
                }
            }
            if (!handled) {
                // Read access to the EXTRA_STREAM uri is passed on only when the original intent
                // carries the read-grant flag.
                if ((activity.targetIntent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0) {
                    activity.grantUriPermission(target.getPackageName(),
                            (Uri) activity.targetIntent.getExtras().get("android.intent.extra.STREAM"),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                try {
                    activity.startActivityForResult(intent, ShareActivity.shareRequestCode);
                } catch (Exception e) {
                    // Any launch failure sends the user to the store page for that package
                    // instead.
                    PackageUtils.openStorePage(activity, target.getPackageName(), "share_dialog");
                }
            }

            // Callbacks run in every case: when a filter handled the share, when the launch
            // succeeded, or when the store page opened.
            for (ShareActivity.ShareCallback listener : ShareActivity.clickListeners) {
                listener.onShareClicked();
            }

            SharePickerHistory history = activity.ranker;

            // A failure to open or write the file is swallowed, so the history may be lost but the
            // click still completes.
            try (FileOutputStream outputStream = history.activity.openFileOutput(
                        "shareactivity_picker", Context.MODE_PRIVATE)) {
                // This is the cached list itself, so the append and trim below also update the
                // in-memory history.
                ArrayList<String> targets = (ArrayList<String>) history.loadRecentTargets();
                targets.add(pkgName);

                // Caps the list at 15 entries by dropping the oldest ones from the front.
                for (; targets.size() > 15; targets.remove(0)) { }

                JSONArray jsonArray = new JSONArray(targets);
                outputStream.write(jsonArray.toString().getBytes());
            } catch (IOException ignored) { }

            Analytics.logEvent(position, "share_resolver", (activity.targetIntent.getType() != null && activity.targetIntent.getType().startsWith("video/") ? "start_video" : "start"), pkgName);
            if (activity.getIntent().getBooleanExtra("share_experiment_enabled", false)) {
                Analytics.logEvent(1L, "share_experiment", "share_click_scm", pkgName);
            }
        }
    }
}
