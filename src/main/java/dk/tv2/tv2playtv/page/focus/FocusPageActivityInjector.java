/*
 * Declares the inject call FocusPageActivityBase makes on its cast component.
 */
package dk.tv2.tv2playtv.page.focus;

public interface FocusPageActivityInjector {
  void inject(FocusPageActivity activity);
}
