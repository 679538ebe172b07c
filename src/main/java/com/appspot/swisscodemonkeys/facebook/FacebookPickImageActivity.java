/*
 * Starts a Facebook login that asks for the user_photos read permission as soon as the activity is
 * created, and FacebookLoginCallback handles the outcome. The login flow comes back through
 * onActivityResult, which has to pass the result to the same CallbackManager that was registered
 * in onCreate for the callback to run.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.content.Intent;
import android.os.Bundle;

import cmn.SCMActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

/**
 * Authorizes Facebook.
 */
public class FacebookPickImageActivity extends SCMActivity {

    private CallbackManager callbackManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The manager is created before it is registered, and onActivityResult depends on this
        // field being set.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookLoginCallback(this));
        LoginManager.getInstance().logInWithReadPermissions(this, readPermissions);
    }

    private static final List<String> readPermissions = Arrays.asList("user_photos");
}
