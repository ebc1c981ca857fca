/*
 * Static flag check: isEnabled takes no input and always returns true.
 */
package app.features;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
