package f4;

import android.content.Intent;

import com.facebook.FacebookCallback;

import j3.a_2;

import x3.d_2;

/** Stand-in for the Facebook SDK's login result handler with a callback (obfuscated f4.r_2). */
public final class r_2 implements d_2.a_2 {
    public final u_2 loginManager;
    public final FacebookCallback<a_2> callback;

    public r_2(u_2 loginManager, FacebookCallback<a_2> callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public boolean a(Intent data, int resultCode) {
        return loginManager.onActivityResult(resultCode, data, callback);
    }
}
