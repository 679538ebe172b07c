/*
 * Lists the reasons a mediated adapter load can fail, each with a numeric code.
 */
package mediation;

public enum LoadFailure {
    ADAPTER_NOT_FOUND(2),
    NO_FILL(3),
    ERROR(4),
    TIMEOUT(5);

    public final int code;

    LoadFailure(int code) {
        this.code = code;
    }}
