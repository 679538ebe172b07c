package com.appbrain;

import android.app.Activity;

/**
 * Stand-in for the AppBrain ad SDK's own activity (its interstitials); never started here.
 */
public class AppBrainActivity extends Activity {
}
