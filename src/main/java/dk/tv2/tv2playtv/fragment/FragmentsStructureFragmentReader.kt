/*
 * Reads a StructureFragment by handing the reader straight to StructureFragment's invoke, adding
 * nothing.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object FragmentsStructureFragmentReader : Function1<ResponseReader, StructureFragment> {
  override fun invoke(reader: ResponseReader): StructureFragment = StructureFragment.invoke(reader)
}
