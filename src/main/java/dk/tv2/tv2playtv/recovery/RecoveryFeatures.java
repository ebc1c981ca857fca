package dk.tv2.tv2playtv.recovery;

/**
 * Feature switch whose isEnabled returns true with no condition.
 */
public abstract class RecoveryFeatures {
  public static boolean isEnabled() {
    return true;
  }
}
