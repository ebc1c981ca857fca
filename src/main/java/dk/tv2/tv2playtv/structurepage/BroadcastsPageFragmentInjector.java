/*
 * Declares a single operation that supplies dependencies to a given BroadcastsPageFragment.
 */
package dk.tv2.tv2playtv.structurepage;

public interface BroadcastsPageFragmentInjector {
  void inject(BroadcastsPageFragment broadcastsPageFragment);
}
