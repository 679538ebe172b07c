/*
 * Registers a global-layout listener once. It registers on the activity window's decor-view
 * ViewTreeObserver when that chain exists, and it also registers through zzcfc.zza with the held
 * view. The attached flag makes attach idempotent; detached and destroyed are not touched in this
 * code.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.google.android.gms.internal.ads.zzcfc;

import core.GlobalServices;

public final class GlobalLayoutAttacher {
    public Activity activity;
    public final View view;
    public final ViewTreeObserver.OnGlobalLayoutListener listener;
    public boolean attached;
    public boolean detached;
    public boolean destroyed;

    public GlobalLayoutAttacher(Activity activity, View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        this.activity = activity;
        this.view = view;
        this.listener = listener;
    }

    /**
     * Calls made after a successful attach do nothing. The flag is set only after both
     * registrations have been attempted.
     */
    public final void attach() {
        if (!this.attached) {
            Activity activity = this.activity;
            ViewTreeObserver.OnGlobalLayoutListener listener = this.listener;
            // A null activity, window, decor view or observer only skips the window registration;
            // the view registration below still happens.
            if (activity != null) {
                Window window = activity.getWindow();
                ViewTreeObserver observer = null;
                if (window != null) {
                    View view = window.getDecorView();
                    if (view != null) {
                        observer = view.getViewTreeObserver();
                    }
                }
                if (observer != null) {
                    observer.addOnGlobalLayoutListener(listener);
                }
            }
            zzcfc utils = GlobalServices.instance.utils;
            zzcfc.zza(this.view, listener);
            this.attached = true;
        }
    }
}
