/*
 * Adapts the zzaqf callback to zzceu by passing each zza argument, including null, on to zzc
 * unchanged.
 */
package ads;

import com.google.android.gms.internal.ads.zzaqf;
import com.google.android.gms.internal.ads.zzceu;

public final class ResponseCallback extends zzceu implements zzaqf {
    @Override
    public final void zza(Object object) {
        super.zzc(object);
    }
}
