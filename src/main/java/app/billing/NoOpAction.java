package app.billing;

/**
 * This action does nothing and always returns the unit value s8.i_2.a. Use the shared NO_OP
 * instance.
 */
public final class NoOpAction extends d9.j_2 implements c9.a_2 {
    public static final NoOpAction NO_OP = new NoOpAction(0);

    @Override // c9.a_2
    public final Object a() {
        return s8.i_2.a;
    }

    public NoOpAction(int arity) {
        super(arity);
    }
}
