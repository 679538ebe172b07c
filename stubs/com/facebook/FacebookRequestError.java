package com.facebook;

/** Stand-in for the Facebook SDK's FacebookRequestError. */
public final class FacebookRequestError {
    /** Error message. */
    public final String errorMessage;
    /** Error type and message. */
    public final String typeAndMessage;

    public FacebookRequestError(String type, String message) {
        this.errorMessage = message;
        this.typeAndMessage = type + ": " + message;
    }
}
