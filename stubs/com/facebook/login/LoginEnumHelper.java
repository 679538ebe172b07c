package com.facebook.login;

/** Stand-in for Facebook SDK enum helpers: request codes and login behaviours. */
public final class LoginEnumHelper {
    /** Request code of the given request (1 = login). */
    public static int requestCode(int offset) {
        return offset;
    }

    /** Name of the given login behaviour. */
    public static String loginBehaviorName(int loginBehavior) {
        return String.valueOf(loginBehavior);
    }
}
