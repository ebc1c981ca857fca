/*
 * Contract a component implements to inject a LivePlaybackFragment in one call.
 */
package dk.tv2.tv2playtv.live.play.fragment;

public interface LivePlaybackFragmentInjector {
    void injectPlaybackFragment(LivePlaybackFragment livePlaybackFragment);
}
