package j3;

/** Stand-in for the Facebook SDK's AccessTokenManager (obfuscated j3.g_2): holds the current token. */
public final class g_2 {
    private static g_2 instance;

    /** The current token, null when signed out. */
    public a_2 c;

    public static synchronized g_2 a() {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    /** Sets the current token (null signs out). */
    public void d(a_2 token, boolean save) {
        c = token;
    }
}
