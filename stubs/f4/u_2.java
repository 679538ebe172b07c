package f4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.internal.Validate;

import java.util.Map;

/**
 * Stand-in for the Facebook SDK's LoginManager (obfuscated f4.u_2): takes the token that the
 * sign-in stand-in returns and makes it current.
 */
public final class u_2 {
    private static u_2 instance;

    /** Login behaviour. */
    public final int a = 1;
    /** Default audience. */
    public final int b = 1;
    /** Login preferences. */
    public final SharedPreferences c;
    /** Auth type: none. */
    public final String d = null;

    public u_2() {
        Validate.sdkInitialized();
        c = FacebookSdk.applicationContext.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static synchronized u_2 a() {
        if (instance == null) {
            instance = new u_2();
        }
        return instance;
    }

    /** Whether the permission is a publish or manage one. */
    public static boolean b(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    /** The end of a login: not logged here. */
    public static void c(Context context, int result, Map<String, String> extras, Exception error,
            boolean wasLoginActivityTried, n_2.d_2 request) {
    }

    public boolean onActivityResult(int resultCode, Intent data, FacebookCallback<AccessToken> callback) {
        AccessToken token = resultCode == Activity.RESULT_OK && data != null
            ? (AccessToken) data.getSerializableExtra(FacebookActivity.RESULT_TOKEN) : null;
        if (token != null) {
            AccessTokenManager.getInstance().setCurrentAccessToken(token, true);
            if (callback != null) {
                callback.onSuccess(token);
            }
        } else if (callback != null) {
            callback.onCancel();
        }
        return true;
    }

    /** Stand-in for LoginManager's logger holder. */
    public static final class a_2 {
        private static q_2 logger;

        public static synchronized q_2 a(Context context) {
            if (logger == null) {
                logger = new q_2();
            }
            return logger;
        }
    }
}
