package f4;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/** Stand-in for the Facebook SDK's shared login result handler (obfuscated f4.t_2). */
public final class t_2 implements CallbackManagerImpl.Callback {
    public final u_2 loginManager;

    public t_2(u_2 loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public boolean onActivityResult(Intent data, int resultCode) {
        return loginManager.onActivityResult(resultCode, data, null);
    }
}
