/*
 * Feature switch whose isEnabled always returns true, unconditionally.
 */
package dk.tv2.tv2playtv.profile.details;

public abstract class ProfileDetailsFlags {
    public static boolean isEnabled() {
        return true;
    }
}
