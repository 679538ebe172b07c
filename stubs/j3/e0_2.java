package j3;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's GraphResponse (obfuscated j3.e0_2). */
public final class e0_2 {
    /** The answer as JSON, null on error. */
    public final JSONObject b;
    /** The error, null on success. */
    public final o_2 c;
    /** The answer as text, null on error. */
    public final String d;

    public e0_2(JSONObject json, o_2 error) {
        this.b = json;
        this.c = error;
        this.d = json == null ? null : json.toString();
    }
}
