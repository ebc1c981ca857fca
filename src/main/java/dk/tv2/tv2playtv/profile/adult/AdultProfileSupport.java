/*
 * Flag class whose isEnabled always reports adult profile support as enabled.
 */
package dk.tv2.tv2playtv.profile.adult;

public abstract class AdultProfileSupport {
  public static boolean isEnabled() {
    return true;
  }
}
