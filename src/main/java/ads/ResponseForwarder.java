/*
 * Holds an owner typed as Object and uses it in two ways. zza casts the owner to zzceu and passes
 * the zzaqj on through zzd. shouldSkip casts the owner to AdRequestState. The kind of owner
 * supplied decides which of the two methods can run without a ClassCastException.
 */
package ads;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzaqe;
import com.google.android.gms.internal.ads.zzaqj;
import com.google.android.gms.internal.ads.zzceu;

import runtime.AdRequestInfo;
import runtime.AdRequestState;

public final class ResponseForwarder implements zzaqe {
    public final Object owner;

    public ResponseForwarder(AdRequestState adRequestState) {
        this.owner = adRequestState;
    }

    public ResponseForwarder(Object taskWrapper) {
        this.owner = taskWrapper;
    }

    @Override
    public final void zza(zzaqj zzaqj) {
        zzceu zzceu = (zzceu) owner;
        zzceu.zzd(zzaqj);
    }

    /**
     * Returns true only when the owner's url is empty and info.isEnabled(3) holds after prepare
     * has run on that info. A non-empty url returns false without calling prepare.
     */
    public final boolean shouldSkip() {
        AdRequestState adRequestState = (AdRequestState) owner;
        if (TextUtils.isEmpty(adRequestState.url)) {
            AdRequestInfo info = adRequestState.info;
            AdRequestState.prepare(info);
            if (info.isEnabled(3)) {
                return true;
            }
        }
        return false;
    }
}
