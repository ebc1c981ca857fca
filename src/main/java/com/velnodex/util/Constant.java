/*
 * Holds shared constants: the platform's http.agent property, used as the default User-Agent, a
 * helper that tags log messages with the calling site, and the transfer error codes.
 */
package com.velnodex.util;

public abstract class Constant {

    public static final String userAgent = System.getProperty("http.agent");

    public static String callerLocation() {
        // Index 0 of the trace is callerLocation itself, so index 1 is the method that called it;
        // the result joins the fixed prefix with that caller's file name, method name and line
        // number.
        StackTraceElement[] stack = new Throwable().fillInStackTrace().getStackTrace();
        return "YoUtil:" + stack[1].getFileName() + "." + stack[1].getMethodName() + ":" + stack[1].getLineNumber();
    }

    /**
     * Negative integer values used to make error codes
     */
    public enum ResponseErrorCode {
        NONE, ERR_MALFORMED_URL, ERR_CONNECTION_FAILED, ERR_UNRESOLVABLE_HOST, ERR_READ_TIMEOUT, ERR_READ_STREAM;

        public int getCode() {
            // Codes share values: both connection failures give -1 and both read failures give -2,
            // so getCode alone cannot tell them apart, and NONE falls through to 0.
            switch (this) {
                case ERR_MALFORMED_URL:
                    return -3;
                case ERR_UNRESOLVABLE_HOST:
                case ERR_CONNECTION_FAILED:
                    return -1;
                case ERR_READ_STREAM:
                case ERR_READ_TIMEOUT:
                    return -2;
                default:
                    return 0;
            }
        }
    }

}
