// Stand-in for a piece of the player SDK that is not in the tree: lenient parsing for the ad SDK;
// text that is missing or not a number gives null (or 0 for the int forms). Times are VAST/VMAP
// clock values "HH:MM:SS[.mmm]" and are handled in milliseconds.
package support;

import java.util.Locale;

public final class ParseUtils {
    private ParseUtils() {
    }

    public static Integer parseInteger(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Float parseFloat(String value) {
        try {
            return value == null ? null : Float.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Double parseDouble(String value) {
        try {
            return value == null ? null : Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Boolean parseBoolean(String value) {
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    /** A clock value in milliseconds, or a plain integer; 0 when missing or unreadable. */
    public static int parseInt(String value) {
        if (value != null && value.indexOf(':') >= 0) {
            return parseTime(value);
        }
        Integer parsed = parseInteger(value);
        return parsed != null ? parsed : 0;
    }

    /** A clock value "HH:MM:SS[.mmm]" (or plain seconds) in milliseconds; 0 when unreadable. */
    public static int parseTime(String value) {
        if (value == null) {
            return 0;
        }
        try {
            String[] parts = value.trim().split(":");
            double seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (int) Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Milliseconds as a clock value "HH:MM:SS.mmm". */
    public static String formatDuration(int durationMs) {
        long ms = Math.max(0, durationMs);
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, (ms / 60000) % 60, (ms / 1000) % 60, ms % 1000);
    }
}
