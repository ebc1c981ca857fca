// Stand-in for a piece of the player SDK that is not in the tree: the ad SDK's log tag.
package common;

public final class LogTag {
    private LogTag() {
    }

    public static String get() {
        return "AdAnalytics";
    }
}
