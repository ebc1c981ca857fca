/*
 * Reads one element of a Node1 list as an object through Node1Reader and returns readObject's
 * result, which may be null.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object StructuresNodesReader : Function1<ResponseReader.ListItemReader, StructureExtendedFragment.Node1?> {
  override fun invoke(reader: ResponseReader.ListItemReader): StructureExtendedFragment.Node1? =
      reader.readObject(Node1Reader)
}
