/*
 * Feature switch that reports enabled on every call, with no checks.
 */
package dk.tv2.tv2playtv.profile.welcome;

public abstract class WelcomeFlags {

    public static boolean isEnabled() {
        return true;
    }
}
