/*
 * Flag class whose isEnabled always reports video playback fragment support as enabled.
 */
package dk.tv2.tv2playtv.playback.fragment;

public abstract class VideoPlaybackFragmentSupport {
  public static boolean isEnabled() {
    return true;
  }
}
