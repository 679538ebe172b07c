package j3;

/** Stand-in for the Facebook SDK's FacebookException (obfuscated j3.l_2); Facebook is not rebuilt. */
public class l_2 extends RuntimeException {
    public l_2(String message) {
        super(message);
    }
}
