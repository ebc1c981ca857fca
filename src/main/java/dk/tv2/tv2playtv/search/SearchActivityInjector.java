/*
 * Declares a single operation that supplies dependencies to a given SearchActivity.
 */
package dk.tv2.tv2playtv.search;

public interface SearchActivityInjector {
  void inject(SearchActivity searchActivity);
}
