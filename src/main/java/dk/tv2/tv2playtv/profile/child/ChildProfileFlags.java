/*
 * Flag class whose isEnabled always reports child profile as enabled.
 */
package dk.tv2.tv2playtv.profile.child;

public abstract class ChildProfileFlags {
  public static boolean isEnabled() {
    return true;
  }
}
