/*
 * Wraps the superclass's message handling for a given Looper with two different failure policies.
 * handleMessage logs any Exception through the global logger and swallows it. zza always rethrows
 * whatever Throwable the superclass raised, after a settings read that runs only when the logger's
 * zzd returns non-null.
 */
package ads;

import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.ads.zzbij;
import com.google.android.gms.internal.ads.zzftt;

import core.GlobalServices;

public final class AdMobHandler extends zzftt {
    public AdMobHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            super.handleMessage(message);
        } catch (Exception e) {
            // Swallowing the exception here keeps the failure from escaping the message loop, so
            // later messages on the same Looper still run.
            GlobalServices.instance.logger.zzw(e, "AdMobHandler.handleMessage");
        }
    }

    @Override
    public final void zza(Message message) {
        try {
            super.zza(message);
        } catch (Throwable th) {
            ErrorReporter errorReporter = GlobalServices.instance.errorReporter;
            if (GlobalServices.instance.logger.zzd() != null) {
                try {
                    ((Boolean) (zzbij.zzb.zze())).booleanValue();
                } catch (IllegalStateException e) {
                }
            }
            // Unlike handleMessage, failures in this path reach the caller unchanged.
            throw th;
        }
    }
}
