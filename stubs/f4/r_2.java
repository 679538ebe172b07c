package f4;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

/** Stand-in for the Facebook SDK's login result handler with a callback (obfuscated f4.r_2). */
public final class r_2 implements CallbackManagerImpl.Callback {
    public final u_2 loginManager;
    public final FacebookCallback<AccessToken> callback;

    public r_2(u_2 loginManager, FacebookCallback<AccessToken> callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(Intent data, int resultCode) {
        return loginManager.onActivityResult(resultCode, data, callback);
    }
}
