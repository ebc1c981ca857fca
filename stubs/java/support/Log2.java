// Stand-in for a piece of the player SDK that is not in the tree: the ad SDK's logger, handing on
// to android.util.Log. The int is the caller's log category; log() writes only the categories set
// in flags.
package support;

import android.util.Log;

public final class Log2 {
    private Log2() {
    }

    /** The log categories written by log(); options OR bits into it. */
    public static int flags;

    public static void log(int category, String tag, String message) {
        if ((flags & category) != 0) {
            Log.d(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
