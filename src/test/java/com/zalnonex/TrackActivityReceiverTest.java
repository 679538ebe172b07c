/*
 * Calls TrackActivityReceiver directly with an intent carrying a wrapped intent and a min_version.
 * The receiver must either start the wrapped intent as a new task or, when min_version is above
 * the app's version, open the app's store page instead.
 */
package com.zalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityReceiverTest {
    @Test
    public void forwardsTheTappedIntentOrAsksForAnUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent("com.example.OPEN");
        // A min_version of 1 does not exceed the app's version, so the wrapped intent itself is
        // expected to start.
        new TrackActivityReceiver().onReceive(app, new Intent().putExtra(Intent.EXTRA_INTENT, open).putExtra("min_version", 1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.OPEN", started.getAction());
        // Started from a receiver's context, outside any activity, so FLAG_ACTIVITY_NEW_TASK is
        // expected.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The app (version 1) is below min_version 2: the store page opens instead.
        new TrackActivityReceiver().onReceive(app, new Intent().putExtra(Intent.EXTRA_INTENT, open).putExtra("min_version", 2));
        started = shadowOf(app).getNextStartedActivity();
        // Only the prefix is checked, so the referrer value after it can be anything.
        assertTrue(started.getDataString().startsWith("market://details?id=com.appspot.swisscodemonkeys.old&referrer="));
    }
}
