/*
 * Reads one Node1 object by delegating to Node1's invoke; StructuresNodesReader uses it for each
 * list element.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object Node1Reader : Function1<ResponseReader, StructureExtendedFragment.Node1> {
  override fun invoke(reader: ResponseReader): StructureExtendedFragment.Node1 =
      StructureExtendedFragment.Node1.invoke(reader)
}
