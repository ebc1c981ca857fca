/*
 * Turns a ResponseReader into an AsChannelNavigationDeckStructure by delegating to that type's
 * invoke; because the object holds no state, one instance serves every read.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object AsChannelNavigationDeckStructureReader : Function1<ResponseReader, StructureExtendedFragment.AsChannelNavigationDeckStructure> {
  override fun invoke(reader: ResponseReader): StructureExtendedFragment.AsChannelNavigationDeckStructure =
      StructureExtendedFragment.AsChannelNavigationDeckStructure.invoke(reader)
}
