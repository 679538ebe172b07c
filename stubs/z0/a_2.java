package z0;

/** Stand-in for Facebook SDK enum helpers (obfuscated z0.a_2): request codes and login behaviours. */
public final class a_2 {
    /** Request code of the given request (1 = login). */
    public static int f(int offset) {
        return offset;
    }

    /** Name of the given login behaviour. */
    public static String u(int loginBehavior) {
        return String.valueOf(loginBehavior);
    }
}
