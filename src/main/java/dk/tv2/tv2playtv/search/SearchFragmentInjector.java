/*
 * Declares a single operation that supplies dependencies to a given SearchFragment.
 */
package dk.tv2.tv2playtv.search;

public interface SearchFragmentInjector {
  void inject(SearchFragment searchFragment);
}
