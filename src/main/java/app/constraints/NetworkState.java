/*
 * Holds four network flags as a plain value object, with equals, hashCode and toString all built
 * from the same four booleans. Two instances are equal exactly when all four flags match.
 */
package app.constraints;

public final class NetworkState {
    public boolean connected;
    public boolean validated;
    public boolean metered;
    public boolean notRoaming;
    /**
     * Compares all four flags. An object of any other type, including null, gives false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof NetworkState)) {
                return false;
            } else {
                NetworkState con = (NetworkState) obj;
                if (this.connected != con.connected || this.validated != con.validated || this.metered != con.metered || this.notRoaming != con.notRoaming) {
                    return false;
                }
                return true;
            }
        }
    }
    /**
     * Each flag adds a different power of 16, so all 16 flag combinations get different hashes.
     * For example, connected and metered give 1 + 256 = 257.
     */
    public final int hashCode() {
        int result = this.connected ? 1 : 0;
        if (this.validated) {
            result += 16;
        }
        if (this.metered) {
            result += 256;
        }
        if (this.notRoaming) {
            result += 4096;
        }
        return result;
    }
    /**
     * For example, connected and validated only gives "[ Connected=true Validated=true
     * Metered=false NotRoaming=false ]".
     */
    public final String toString() {
        Object[] argObjs = {Boolean.valueOf(this.connected), Boolean.valueOf(this.validated), Boolean.valueOf(this.metered), Boolean.valueOf(this.notRoaming)};
        return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]", argObjs);
    }
}
