/*
 * Wraps an Activity as an ActivityOwner; the click listeners read it to start the next screen and
 * finish.
 */
package app.effects;

import android.app.Activity;

import app.editor.ActivityOwner;

public final class ActivityHolder implements ActivityOwner {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        super();
        this.activity = activity;
    }
}
