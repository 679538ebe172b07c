/*
 * Base for editing screens that must ask before losing unsaved work. On create it starts the ad
 * and analytics helpers and builds the presenter, and a session error closes the screen. Back
 * presses check the presenter's dirty flag, and permission results go to the presenter's pending
 * permission listener.
 */
package app.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appspot.swisscodemonkeys.old.R;

import ads.banner.AppBrainStarter;
import ads.banner.NegativeClickListener;

import analytics.Analytics;

import app.effects.WarpEffectRenderer;
import app.support.BaseActivity;
import app.support.ActivityHolder;

import app.session.EditSession;

public abstract class SaveConfirmActivity extends BaseActivity implements EffectScreen {

    /**
     * Set in initPresenter and read by the back and permission handlers, so those handlers depend
     * on onCreate having succeeded.
     */
    public ImageSaver presenter;

    public abstract WarpEffectRenderer createPresenter();

    /**
     * The ad and analytics setup runs before createPresenter.
     */
    public void initPresenter(Bundle icicle) {
        AppBrainStarter.initialize(this);
        Analytics.register(this);
        presenter = createPresenter();
    }

    @Override
    public final void onBackPressed() {
        ImageSaver saver = this.presenter;
        if (saver.appData.dirty) {
            AlertDialog.Builder builder = new AlertDialog.Builder(saver.activity);
            builder.setPositiveButton(R.string.yes, new DialogClickListener(saver, 0));
            builder.setNeutralButton(R.string.cancel, new DialogDismissListener(0));
            builder.setNegativeButton(R.string.no, new NegativeClickListener(saver, 1));
            builder.setMessage(R.string.save_image_question);
            builder.show();
        } else {
            Activity activity = saver.activity;
            activity.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.initPresenter(savedInstanceState);
        } catch (EditSession.SessionException e) {
            this.finish();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageSaver saver = this.presenter;
        int expectedCode = ActivityHolder.requestCode;
        ActivityHolder helper = saver.permissionHelper;
        if (requestCode == expectedCode) {
            ActivityHolder.Listener listener = helper.listener;
            if (listener != null) {
                helper.listener = null;
                // Both requested permissions have to be granted.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Runnable grantedAction = ActivityHolder.pendingTask;
                    if (grantedAction != null) {
                        grantedAction.run();
                    }
                    listener.onGranted();
                } else {
                    listener.onDenied();
                }
            }
        } else {
            helper.getClass();
        }
    }

}
