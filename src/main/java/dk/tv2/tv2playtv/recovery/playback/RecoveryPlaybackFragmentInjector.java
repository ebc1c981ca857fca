/*
 * Component contract that fills a RecoveryPlaybackFragment's members; RecoveryPlaybackFragmentBase
 * casts its component to it.
 */
package dk.tv2.tv2playtv.recovery.playback;

public interface RecoveryPlaybackFragmentInjector {
  void injectFragment(RecoveryPlaybackFragment fragment);
}
