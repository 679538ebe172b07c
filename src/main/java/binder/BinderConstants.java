/*
 * Holds an int constant that the static initializer sets to zero.
 */
package binder;

public final class BinderConstants {
    public static final int defaultFlag;

    static {
        defaultFlag = 0;
        BinderConstants.class.getClassLoader();
    }
}
