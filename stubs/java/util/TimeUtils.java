// Stand-in for a piece of the player SDK's engine, which is not in the tree: time helpers.
package util;

import java.util.concurrent.TimeUnit;

public class TimeUtils {
    public static long nanosToMs(long nanos) {
        return TimeUnit.NANOSECONDS.toMillis(nanos);
    }

    public static long toMs(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    public static long usToMs(long us) {
        return TimeUnit.MICROSECONDS.toMillis(us);
    }
}
