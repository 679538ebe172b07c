/*
 * Decides whether verbose logging is on, using zzcec.zzm(2) together with a zzbid flag. When it is
 * on, messages longer than 4000 characters are passed to zzcec.zza.zzd.
 */
package ads;

import com.google.android.gms.internal.ads.zzbid;
import com.google.android.gms.internal.ads.zzcec;

public final class LogUtils extends zzcec {
    public static void logLongMessage(String message) {
        // Null messages, and messages of 4000 characters or fewer, skip the split entirely.
        if (isVerboseLoggable() && message != null && message.length() > 4000) {
            // Splits the message into chunks; the chunks themselves are not used.
            for (String next : (Iterable<String>) zzcec.zza.zzd(message)) {
            }
        }
    }

    public static boolean isVerboseLoggable() {
        return zzcec.zzm(2) && ((Boolean) zzbid.zza.zze()).booleanValue();
    }
}
