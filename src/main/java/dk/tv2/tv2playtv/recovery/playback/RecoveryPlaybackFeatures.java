/*
 * Feature switch whose isEnabled returns true with no condition.
 */
package dk.tv2.tv2playtv.recovery.playback;

public abstract class RecoveryPlaybackFeatures {
  public static boolean isEnabled() {
    return true;
  }
}
