/*
 * Reports the flag as enabled; isEnabled returns true unconditionally.
 */
package dk.tv2.tv2playtv.main.fragment;

public abstract class MainFragmentFlags {
    public static boolean isEnabled() {
        return true;
    }
}
