package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Holds no state, so this single instance can read every Page2.
 */
object LinkPageReader : Function1<ResponseReader, StructureExtendedFragment.Page2> {
  override fun invoke(reader: ResponseReader): StructureExtendedFragment.Page2 =
      StructureExtendedFragment.Page2.invoke(reader)
}
