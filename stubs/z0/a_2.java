package z0;

/** Stand-in for Facebook SDK enum helpers (obfuscated z0.a_2): request codes and login behaviours. */
public final class a_2 {
    public static final String[] LOGIN_BEHAVIORS = {"NATIVE_WITH_FALLBACK", "NATIVE_ONLY", "KATANA_ONLY",
        "WEB_ONLY", "DIALOG_ONLY", "DEVICE_AUTH"};

    /** Request code of the given request-code offset (1 = login). */
    public static int f(int offset) {
        return 0xface + offset - 1;
    }

    /** Name of the given login behaviour (1-based). */
    public static String u(int loginBehavior) {
        return LOGIN_BEHAVIORS[loginBehavior - 1];
    }
}
