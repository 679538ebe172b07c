/*
 * On a zzaqj error, logs the failing URL together with the error's text. It then calls the
 * listener's zza with null, which ResponseCallback forwards to zzc, so the waiting side receives
 * null.
 */
package ads;

import com.google.android.gms.internal.ads.zzaqe;
import com.google.android.gms.internal.ads.zzaqj;
import com.google.android.gms.internal.ads.zzcec;

public final class UrlLoadFailureListener implements zzaqe {
    public final ResponseCallback listener;
    public final String url;

    public UrlLoadFailureListener(String url, ResponseCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void zza(zzaqj error) {
        String content = error.toString();
        zzcec.zzj("Failed to load URL: " + this.url + "\n" + content);
        this.listener.zza(null);
    }
}
