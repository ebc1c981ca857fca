/*
 * Exposes the invoke on AsAlleRexStructure as a stateless function object that builds that type
 * from a ResponseReader and adds no logic of its own.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object AsAlleRexStructureReader : Function1<ResponseReader, StructureExtendedFragment.AsAlleRexStructure> {
  override fun invoke(reader: ResponseReader): StructureExtendedFragment.AsAlleRexStructure =
      StructureExtendedFragment.AsAlleRexStructure.invoke(reader)
}
