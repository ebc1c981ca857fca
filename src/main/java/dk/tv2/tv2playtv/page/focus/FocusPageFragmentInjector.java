/*
 * Declares the inject call FocusPageFragmentBase makes on its cast component.
 */
package dk.tv2.tv2playtv.page.focus;

public interface FocusPageFragmentInjector {
  void inject(FocusPageFragment focusPageFragment);
}
