/*
 * Contract for finding out whether a feature is on, looked up by its string key.
 */
package app.features2;

public interface FeatureToggles {
    boolean isEnabled(String key);
}
