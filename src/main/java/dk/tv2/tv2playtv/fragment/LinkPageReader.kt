package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Holds no state, so this single instance can read every Page.
 */
object LinkPageReader : Function1<ResponseReader, StructureExtendedFragment.Page> {
  override fun invoke(reader: ResponseReader): StructureExtendedFragment.Page =
      StructureExtendedFragment.Page.invoke(reader)
}
