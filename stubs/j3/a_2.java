package j3;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the Facebook SDK's AccessToken (obfuscated j3.a_2): a token that the sign-in
 * stand-in (com.facebook.FacebookActivity) issues on this machine.
 */
public final class a_2 implements Serializable {
    /** Expiry. */
    public final Date e;

    public a_2(Date expires) {
        this.e = expires;
    }

    public boolean isExpired() {
        return new Date().after(e);
    }

    /** Whether a current, unexpired token exists. */
    public static boolean b() {
        a_2 current = g_2.a().c;
        return current != null && !current.isExpired();
    }
}
