package x3;

import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in for the Facebook SDK's CallbackManagerImpl (obfuscated x3.d_2): activity-result
 * handlers by request code, per instance and shared.
 */
public final class d_2 {
    /** Stand-in for CallbackManagerImpl.Callback. */
    public interface a_2 {
        boolean a(Intent data, int resultCode);
    }

    public final HashMap<Integer, a_2> a = new HashMap<>();
    public static final HashMap<Integer, a_2> b = new HashMap<>();
}
