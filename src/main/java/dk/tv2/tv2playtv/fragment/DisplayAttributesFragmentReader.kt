/*
 * Builds a DisplayAttributesFragment by passing the response reader to the
 * DisplayAttributesFragment companion's invoke function.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object DisplayAttributesFragmentReader : Function1<ResponseReader, DisplayAttributesFragment> {
  override fun invoke(reader: ResponseReader): DisplayAttributesFragment =
      DisplayAttributesFragment.Companion.invoke(reader)
}
