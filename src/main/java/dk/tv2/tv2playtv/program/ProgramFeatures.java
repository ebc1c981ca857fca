/*
 * Feature switch whose isEnabled returns true with no condition.
 */
package dk.tv2.tv2playtv.program;

public abstract class ProgramFeatures {
  public static boolean isEnabled() {
    return true;
  }
}
