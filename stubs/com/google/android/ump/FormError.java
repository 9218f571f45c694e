/*
 * Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform, not served by Maven Central): consent is never required and no consent form is available.
 */
package com.google.android.ump;

public final class FormError {
    public interface ErrorCode {
        int INTERNAL_ERROR = 1;
        int INTERNET_ERROR = 2;
        int INVALID_OPERATION = 3;
        int TIME_OUT = 4;
    }

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
