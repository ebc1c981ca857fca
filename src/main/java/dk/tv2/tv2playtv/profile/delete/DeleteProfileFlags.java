/*
 * Feature switch whose isEnabled returns true with no conditions.
 */
package dk.tv2.tv2playtv.profile.delete;

public abstract class DeleteProfileFlags {
    public static boolean isEnabled() {
        return true;
    }
}
