/*
 * Reports the discover feature as enabled; isEnabled unconditionally returns true.
 */
package dk.tv2.tv2playtv.discover;

public abstract class DiscoverFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
