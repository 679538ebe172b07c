package j3;

/** Stand-in for the Facebook SDK's ProfileManager (obfuscated j3.k0_2): there is no profile here. */
public final class k0_2 {
    private static k0_2 instance;

    public static synchronized k0_2 g() {
        if (instance == null) {
            instance = new k0_2();
        }
        return instance;
    }

    /** Sets the current profile (null clears it): the stand-in keeps none. */
    public void k(Object profile, boolean save) {
    }
}
