package util;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * String checks and log formatting shared by the player code.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for a non-null, non-empty string.
     */
    public static boolean isValid(String value) {
        return value != null && !value.isEmpty();
    }

    /** String.format with an explicit locale. */
    public static String format(Locale locale, String format, Object... args) {
        return String.format(locale, format, args);
    }

    /** A bandwidth in bits per second, as kbit/s. */
    public static String formatBandwidth(long bitsPerSecond) {
        return (bitsPerSecond / 1000) + " kbit/s";
    }

    /** A bitrate in bits per second, as kbit/s. */
    public static String formatBitrate(int bitsPerSecond) {
        return formatBandwidth(bitsPerSecond);
    }

    /** A byte count, as bytes. */
    public static String formatBytes(long bytes) {
        return bytes + " B";
    }

    /** A duration in the given unit, as milliseconds. */
    public static String formatDuration(long duration, TimeUnit unit) {
        return unit.toMillis(duration) + " ms";
    }
}
