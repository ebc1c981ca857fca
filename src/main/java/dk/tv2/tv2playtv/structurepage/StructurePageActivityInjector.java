/*
 * Declares a single operation that supplies dependencies to a given StructurePageActivity.
 */
package dk.tv2.tv2playtv.structurepage;

public interface StructurePageActivityInjector {
  void inject(StructurePageActivity structurePageActivity);
}
