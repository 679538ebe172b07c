/*
 * Declares an abstract broadcast receiver type with no added members.
 */
package com.zalnonex;

import android.content.BroadcastReceiver;

public abstract class AbstractOnUpgradeNotifyReceiver extends BroadcastReceiver {

}
