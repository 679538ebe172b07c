package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

/** Stand-in for the Facebook SDK's login result handler with a callback. */
public final class CallbackLoginHandler implements CallbackManagerImpl.Callback {
    public final LoginManager loginManager;
    public final FacebookCallback<AccessToken> callback;

    public CallbackLoginHandler(LoginManager loginManager, FacebookCallback<AccessToken> callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(Intent data, int resultCode) {
        return loginManager.onActivityResult(resultCode, data, callback);
    }
}
