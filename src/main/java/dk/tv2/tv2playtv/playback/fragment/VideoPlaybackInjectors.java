/*
 * Writes the given ListenerRegistry straight into a VideoPlaybackFragment's keyEventsProxy field,
 * replacing any earlier value.
 */
package dk.tv2.tv2playtv.playback.fragment;

import util.listeners.ListenerRegistry;

public abstract class VideoPlaybackInjectors {
  public static void setPlaybackDependency(VideoPlaybackFragment target,
      ListenerRegistry proxy) {
    target.keyEventsProxy = proxy;
  }
}
