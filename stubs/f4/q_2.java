package f4;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import k3.v_2;

/** Stand-in for the Facebook SDK's LoginLogger (obfuscated f4.q_2): login events to the events logger. */
public final class q_2 {
    /** Events logger. */
    public final v_2 a = new v_2();
    /** Version of the Facebook app, null when it is not installed. */
    public final String c;

    public q_2(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // No Facebook app on this device.
        }
        this.c = version;
    }

    /** Parameters of a login event. */
    public static Bundle b(String authId) {
        Bundle bundle = new Bundle();
        bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
        bundle.putString("0_auth_logger_id", authId);
        return bundle;
    }
}
