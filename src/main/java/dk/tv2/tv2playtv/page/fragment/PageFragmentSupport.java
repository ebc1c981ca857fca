/*
 * Flag class whose isEnabled always reports page fragment support as enabled.
 */
package dk.tv2.tv2playtv.page.fragment;

public abstract class PageFragmentSupport {
  public static boolean isEnabled() {
    return true;
  }
}
