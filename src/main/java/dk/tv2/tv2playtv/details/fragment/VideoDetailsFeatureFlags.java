/*
 * Reports video details as enabled; isEnabled unconditionally returns true.
 */
package dk.tv2.tv2playtv.details.fragment;

public abstract class VideoDetailsFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
