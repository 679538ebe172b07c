package j3;

/**
 * Stand-in for the Facebook SDK's user settings (obfuscated j3.p0_2): whether app events are
 * logged; the stand-in logs them to logcat.
 */
public final class p0_2 {
    public static boolean c() {
        return true;
    }
}
