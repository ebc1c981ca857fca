/*
 * Component contract that fills a RecoveryBroadcastFragment's members; RecoveryFragmentBase casts
 * its component to it.
 */
package dk.tv2.tv2playtv.recovery;

public interface RecoveryFragmentInjector {
  void injectFragment(RecoveryBroadcastFragment fragment);
}
