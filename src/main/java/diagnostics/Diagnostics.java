package diagnostics;

import com.google.android.exoplayer2.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide diagnostics of the player SDK: named values (SDK version, playback URL, DRM type,
 * bitrates, ...) that a crash or support report can read, plus logged messages and errors.
 */
public final class Diagnostics {
    private static final String TAG = "Diagnostics";
    private static final Map<String, Object> values = new LinkedHashMap<>();

    private Diagnostics() {
    }

    public static synchronized void setValue(String key, Object value) {
        values.put(key, value);
    }

    public static void put(String key, Object value) {
        setValue(key, value);
    }

    public static void putString(String key, String value) {
        setValue(key, value);
    }

    public static void putInt(String key, int value) {
        setValue(key, value);
    }

    public static void putLong(String key, long value) {
        setValue(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        setValue(key, value);
    }

    /** A snapshot of the recorded values. */
    public static synchronized Map<String, Object> getValues() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static void log(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void reportError(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    public static void reportException(Throwable throwable) {
        Log.e(TAG, "Exception reported", throwable);
    }
}
