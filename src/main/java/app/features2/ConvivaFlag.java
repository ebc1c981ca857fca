/*
 * Asks the shared registry's flag provider about one fixed key each time it is called.
 */
package app.features2;

import components.ComponentRegistry;

public final class ConvivaFlag {
    public boolean isConvivaEnabled() {
        return ComponentRegistry.INSTANCE.getFeatureFlagProvider().isFeatureEnabled("enableConviva");
    }
}
