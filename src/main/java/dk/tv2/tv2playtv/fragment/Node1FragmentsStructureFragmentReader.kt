/*
 * Delegates to StructureFragment's invoke exactly as FragmentsStructureFragmentReader does, under
 * a separate name.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object Node1FragmentsStructureFragmentReader : Function1<ResponseReader, StructureFragment> {
  override fun invoke(reader: ResponseReader): StructureFragment = StructureFragment.invoke(reader)
}
