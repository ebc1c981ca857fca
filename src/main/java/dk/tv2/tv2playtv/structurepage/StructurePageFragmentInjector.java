/*
 * Declares a single operation that supplies dependencies to a given StructurePageFragment.
 */
package dk.tv2.tv2playtv.structurepage;

public interface StructurePageFragmentInjector {
  void inject(StructurePageFragment structurePageFragment);
}
