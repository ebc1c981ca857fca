/*
 * Stateless Function1 that builds a StructureFragment from an Apollo ResponseReader through
 * StructureFragment's own invoke.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.fragment.StructureFragment

object Node2StructureFragmentReader : Function1<ResponseReader, StructureFragment> {
  override fun invoke(reader: ResponseReader): StructureFragment =
      StructureFragment.invoke(reader)
}
