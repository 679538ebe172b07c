package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/** Stand-in for the Facebook SDK's shared login result handler. */
public final class SharedLoginHandler implements CallbackManagerImpl.Callback {
    public final LoginManager loginManager;

    public SharedLoginHandler(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public boolean onActivityResult(Intent data, int resultCode) {
        return loginManager.onActivityResult(resultCode, data, null);
    }
}
