package callback;

import com.appspot.swisscodemonkeys.facebook.BaseFacebookActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

/**
 * Continues a Facebook screen after sign-in: shows its content, or closes it when sign-in was
 * cancelled.
 */
public final class ActivityCallback implements FacebookCallback<AccessToken> {
    public final BaseFacebookActivity activity;

    public ActivityCallback(BaseFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AccessToken token) {
        // The content is built only once a token exists.
        activity.setupContent();
    }

    @Override
    public void onCancel() {
        // There is no token, so the screen closes instead of showing content.
        activity.finish();
    }
}
