/*
 * BroadcastReceiver whose onReceive does nothing; besides that, it only defines STATUS_NONE, set
 * to 0 in a static initializer.
 */
package ads2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class StatusReceiver extends BroadcastReceiver {
    public static final int STATUS_NONE;

    static {
        STATUS_NONE = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
