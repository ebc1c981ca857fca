/*
 * Feature switch whose isEnabled always returns true, unconditionally.
 */
package dk.tv2.tv2playtv.profile.privacy;

public abstract class PrivacyFlags {

    public static boolean isEnabled() {
        return true;
    }
}
