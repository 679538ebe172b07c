package j3;

/** Stand-in for the Facebook SDK's FacebookRequestError (obfuscated j3.o_2). */
public final class o_2 {
    /** Error message. */
    public final String j;
    /** Error type and message. */
    public final String k;

    public o_2(String type, String message) {
        this.j = message;
        this.k = type + ": " + message;
    }
}
