/*
 * Base activity for effect screens. onCreate calls initEffect, which asks the subclass for its
 * EffectPresenter, and the activity finishes if that throws InitException. A back press checks the
 * presenter's editState. With pending changes it shows a three-button dialog whose listeners are
 * bound to the presenter; otherwise it finishes the presenter's activity.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.AlertDialog;
import android.os.Bundle;

import appbrain.internal.ev;

import cmn.SCMActivity;

import com.appspot.swisscodemonkeys.warp.session.InitException;
import com.appspot.swisscodemonkeys.warpres.StringIds;

import vw.Tracker;

public abstract class AbstractEffectActivity extends SCMActivity implements EffectScreen {
    private static final String TAG = AbstractEffectActivity.class.getSimpleName();

    /**
     * Only initEffect sets this field, and onBackPressed reads it without a null check, so it has
     * to be set by the time back can be pressed.
     */
    private EffectPresenter presenter;

    /**
     * Override this to load the presenter.
     */
    public abstract EffectPresenter createPresenter() throws InitException;

    @Override
    public void onBackPressed() {
        EffectPresenter current = presenter;
        if (current.editState.hasChanges) {
            // Ask the user what to do with the pending changes
            AlertDialog.Builder builder = new AlertDialog.Builder(current.activity);
            builder.setPositiveButton(StringIds.backDialogPositive, new BackDialogPositiveListener(current));
            builder.setNeutralButton(StringIds.backDialogNeutral, new BackDialogNeutralListener(current));
            builder.setNegativeButton(StringIds.backDialogNegative, new BackDialogNegativeListener(current));
            builder.setMessage(StringIds.backDialogMessage);
            builder.show();
        } else {
            current.activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A subclass override that doesn't call this version of initEffect leaves presenter
            // null for onBackPressed.
            initEffect(savedInstanceState);
        } catch (InitException e) {
            // Exception thrown, close activity.
            finish();
        }
    }

    /**
     * Called at the end of onCreate() to initialise this activity.
     */
    public void initEffect(Bundle savedInstanceState) throws InitException {
        ev.a(this);
        Tracker.start(this);
        // createPresenter runs after the setup calls above. If it throws, presenter stays unset
        // and onCreate finishes the activity.
        presenter = createPresenter();
    }
}
