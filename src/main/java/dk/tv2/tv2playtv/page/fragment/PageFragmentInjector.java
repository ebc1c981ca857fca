/*
 * Injection hook the fragment component is cast to for a PageFragment.
 */
package dk.tv2.tv2playtv.page.fragment;

public interface PageFragmentInjector {
  void inject(PageFragment page);
}
