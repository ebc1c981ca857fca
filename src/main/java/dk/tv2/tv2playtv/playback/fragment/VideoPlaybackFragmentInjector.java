/*
 * Injection hook the fragment component is cast to for a VideoPlaybackFragment.
 */
package dk.tv2.tv2playtv.playback.fragment;

public interface VideoPlaybackFragmentInjector {
  void inject(VideoPlaybackFragment fragment);
}
