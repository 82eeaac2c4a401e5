/*
 * Stand-in for Google's consent SDK (User Messaging Platform), a service that is not served
 * here: only the members that MainActivity calls, under the names it calls them. It shows no form;
 * its answers come later on the main thread, as the service's would.
 */
package com.google.android.ump;

public class FormError {
    private final int code;
    private final String message;

    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int a() {
        return code;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
