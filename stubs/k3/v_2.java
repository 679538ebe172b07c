package k3;

import android.os.Bundle;
import android.util.Log;

/** Stand-in for the Facebook SDK's app-events logger (obfuscated k3.v_2): events go to logcat. */
public final class v_2 {
    public final Events a = new Events();

    public static final class Events {
        public void f(String event, Bundle params) {
            Log.i("FacebookEvents", event + " " + params);
        }
    }
}
