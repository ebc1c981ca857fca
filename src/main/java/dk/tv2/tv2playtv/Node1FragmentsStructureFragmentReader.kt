/*
 * Function value that parses a StructureFragment by passing the ResponseReader straight to
 * StructureFragment.invoke.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.fragment.StructureFragment

object Node1FragmentsStructureFragmentReader : (ResponseReader)->StructureFragment {
  override operator fun invoke(reader: ResponseReader): StructureFragment = StructureFragment.invoke(reader)
}
