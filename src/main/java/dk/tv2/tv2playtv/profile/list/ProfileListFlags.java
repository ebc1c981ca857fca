/*
 * Feature switch that reports enabled on every call, with no checks.
 */
package dk.tv2.tv2playtv.profile.list;

public abstract class ProfileListFlags {

    public static boolean isEnabled() {
        return true;
    }
}
