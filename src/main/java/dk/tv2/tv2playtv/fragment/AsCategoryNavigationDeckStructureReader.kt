/*
 * Exposes the invoke on AsCategoryNavigationDeckStructure as a stateless function object, so all
 * parsing rules for this type live in that invoke.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object AsCategoryNavigationDeckStructureReader : Function1<ResponseReader, StructureExtendedFragment.AsCategoryNavigationDeckStructure> {
  override fun invoke(reader: ResponseReader): StructureExtendedFragment.AsCategoryNavigationDeckStructure =
      StructureExtendedFragment.AsCategoryNavigationDeckStructure.invoke(reader)
}
