package de.ixravan.util.android;

/**
 * Switches the cookie classes' debug logging; off unless set.
 */
public final class LogConfig {
    public static boolean debug = false;

    private LogConfig() {
    }
}
