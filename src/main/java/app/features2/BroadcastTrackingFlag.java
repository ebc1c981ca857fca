/*
 * Looks up one named switch in the feature flag provider of the shared component registry on every
 * call, so nothing is cached here.
 */
package app.features2;

import components.ComponentRegistry;

public final class BroadcastTrackingFlag {
    public static final int DEFAULT = 0;

    public boolean isBroadcastIntervalTrackingEnabled() {
        return ComponentRegistry.INSTANCE.getFeatureFlagProvider().isFeatureEnabled("enableBroadcastsIntervalTracking");
    }
}
