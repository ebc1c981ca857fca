/*
 * Contract a component implements to inject a LiveFragment in one call.
 */
package dk.tv2.tv2playtv.live;

public interface LiveFragmentInjector {
    void injectLiveFragment(LiveFragment liveFragment);
}
