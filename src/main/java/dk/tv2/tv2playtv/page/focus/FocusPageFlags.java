/*
 * Static flag check; isEnabled always returns true without reading any state.
 */
package dk.tv2.tv2playtv.page.focus;

public abstract class FocusPageFlags {
  public static boolean isEnabled() {
    return true;
  }
}
