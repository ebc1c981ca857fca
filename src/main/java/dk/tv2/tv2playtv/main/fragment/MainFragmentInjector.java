/*
 * Declares the inject call MainFragmentBase makes on its cast component.
 */
package dk.tv2.tv2playtv.main.fragment;

public interface MainFragmentInjector {
  void inject(MainFragment mainFragment);
}
