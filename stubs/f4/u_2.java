package f4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import j3.g_2;
import j3.p_2;

import java.util.Map;

import x3.e0_2;

/**
 * Stand-in for the Facebook SDK's LoginManager (obfuscated f4.u_2): takes the token that the
 * sign-in stand-in returns and makes it current.
 */
public final class u_2 {
    private static u_2 instance;

    /** Login behaviour (1 = native with fallback). */
    public final int a = 1;
    /** Default audience (3 = friends). */
    public final int b = 3;
    /** Login preferences. */
    public final SharedPreferences c;
    /** Auth type. */
    public final String d = "rerequest";

    public u_2() {
        e0_2.e();
        c = p_2.i.getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE);
    }

    public static synchronized u_2 a() {
        if (instance == null) {
            instance = new u_2();
        }
        return instance;
    }

    /** Whether the permission is a publish or manage one. */
    public static boolean b(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
            || permission.equals("ads_management") || permission.equals("create_event")
            || permission.equals("rsvp_event"));
    }

    /** Logs the end of a login. */
    public static void c(Context context, int result, Map<String, String> extras, Exception error,
            boolean wasLoginActivityTried, n_2.d_2 request) {
        Bundle params = q_2.b(request == null ? "" : request.i);
        params.putInt("2_result", result);
        if (error != null) {
            params.putString("5_error_message", error.getMessage());
        }
        a_2.a(context).a.a.f("fb_mobile_login_complete", params);
    }

    public boolean onActivityResult(int resultCode, Intent data, FacebookCallback<j3.a_2> callback) {
        j3.a_2 token = resultCode == Activity.RESULT_OK && data != null
            ? (j3.a_2) data.getSerializableExtra(FacebookActivity.RESULT_TOKEN) : null;
        c(p_2.i, token != null ? 1 : 2, null, null, true, null);
        if (token != null) {
            g_2.a().d(token, true);
            c.edit().putBoolean("express_login_allowed", true).apply();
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
                logger = new q_2(context.getApplicationContext());
            }
            return logger;
        }
    }
}
