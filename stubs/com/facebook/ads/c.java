// Stand-in for Facebook Audience Network (not to be had here): an ad error.
package com.facebook.ads;

public final class c {

    private final int code;
    private final String message;

    public c(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** getErrorCode */
    public int a() {
        return code;
    }

    /** getErrorMessage */
    public String b() {
        return message;
    }
}
