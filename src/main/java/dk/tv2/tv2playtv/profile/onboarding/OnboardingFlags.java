/*
 * Feature switch whose isEnabled returns true with no conditions.
 */
package dk.tv2.tv2playtv.profile.onboarding;

public abstract class OnboardingFlags {

    public static boolean isEnabled() {
        return true;
    }
}
