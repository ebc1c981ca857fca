/*
 * Flag class whose isEnabled always reports avatar profile support as enabled.
 */
package dk.tv2.tv2playtv.profile.avatar;

public abstract class AvatarProfileSupport {
  public static boolean isEnabled() {
    return true;
  }
}
