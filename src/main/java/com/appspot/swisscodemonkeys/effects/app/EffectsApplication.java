/*
 * Application start-up: after the base onCreate, runs three setup calls in order, passing the app
 * name to one and this application to another.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.app.Application;

import appbrain.internal.ev;
import appbrain.internal.fa;

import cmn.bw;

import com.appspot.swisscodemonkeys.resources.StringResources;

public class EffectsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        fa.a();
        bw.a(getString(StringResources.APP_NAME));
        ev.a(this);
    }
}
