package com.facebook.login;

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
 * Stand-in for the Facebook SDK's LoginManager: takes the token that the
 * sign-in stand-in returns and makes it current.
 */
public final class LoginManager {
    private static LoginManager instance;

    /** Login behaviour. */
    public final int loginBehavior = 1;
    /** Default audience. */
    public final int defaultAudience = 1;
    /** Login preferences. */
    public final SharedPreferences sharedPreferences;
    /** Auth type: none. */
    public final String authType = null;

    public LoginManager() {
        Validate.sdkInitialized();
        sharedPreferences = FacebookSdk.applicationContext.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Whether the permission is a publish or manage one. */
    public static boolean isPublishPermission(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    /** The end of a login: not logged here. */
    public static void logCompleteLogin(Context context, int result, Map<String, String> extras, Exception error,
            boolean wasLoginActivityTried, LoginClient.Request request) {
    }

    /**
     * Every result without a token counts as a cancel in this stub; the SDK reports failures
     * through onError instead.
     */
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
    public static final class LoginLoggerHolder {
        private static LoginLogger logger;

        public static synchronized LoginLogger getLogger(Context context) {
            if (logger == null) {
                logger = new LoginLogger();
            }
            return logger;
        }
    }
}
