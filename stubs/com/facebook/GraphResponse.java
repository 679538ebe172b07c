package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's GraphResponse. */
public final class GraphResponse {
    /** The answer as JSON, null on error. */
    public final JSONObject jsonObject;
    /** The error, null on success. */
    public final FacebookRequestError error;
    /** The answer as text, null on error. */
    public final String rawResponse;

    public GraphResponse(JSONObject json, FacebookRequestError error) {
        this.jsonObject = json;
        this.error = error;
        this.rawResponse = json == null ? null : json.toString();
    }
}
