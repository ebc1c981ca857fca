/*
 * Static setters that assign dependencies directly to a LivePlaybackFragment's fields; each call
 * replaces the earlier value.
 */
package dk.tv2.tv2playtv.live.play.fragment;

import util.listeners.ListenerRegistry;
import featureflag.StartOverFlag;

public abstract class LivePlaybackFragmentFieldInjector {

    public static void setPlaybackSource(LivePlaybackFragment instance, ListenerRegistry keyEventsProxy) {
        instance.keyEventsProxy = keyEventsProxy;
    }

    /**
     * Stores the flag provider as given, with no null check.
     */
    public static void setPlaybackControls(LivePlaybackFragment instance, StartOverFlag startOverFeatureFlagProvider) {
        instance.startOverFeatureFlagProvider = startOverFeatureFlagProvider;
    }

}
