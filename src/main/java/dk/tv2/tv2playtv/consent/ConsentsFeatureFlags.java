/*
 * Reports the consents feature as enabled; isEnabled unconditionally returns true.
 */
package dk.tv2.tv2playtv.consent;

public abstract class ConsentsFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
