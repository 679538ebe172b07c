package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginClient;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's sign-in screen. Facebook sign-in can't be had: this screen signs
 * in at once and returns a new access token, valid for 60 days.
 */
public class FacebookActivity extends Activity {
    public static final String RESULT_TOKEN = "token";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle requestBundle = getIntent().getBundleExtra("com.facebook.LoginFragment:Request");
        LoginClient.Request request = requestBundle == null ? null : (LoginClient.Request) requestBundle.getParcelable("request");
        if (request == null) {
            setResult(RESULT_CANCELED);
        } else {
            AccessToken token = new AccessToken(new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000));
            setResult(RESULT_OK, new Intent().putExtra(RESULT_TOKEN, token));
        }
        finish();
    }
}
