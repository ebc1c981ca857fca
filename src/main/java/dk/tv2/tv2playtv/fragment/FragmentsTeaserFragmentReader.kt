/*
 * Builds a TeaserFragment from a ResponseReader by delegating to TeaserFragment's invoke.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object FragmentsTeaserFragmentReader : Function1<ResponseReader, TeaserFragment> {
  override fun invoke(reader: ResponseReader): TeaserFragment = TeaserFragment.invoke(reader)
}
