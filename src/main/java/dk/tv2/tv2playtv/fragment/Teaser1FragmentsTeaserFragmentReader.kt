/*
 * Delegates to TeaserFragment's invoke, the same way FragmentsTeaserFragmentReader does, under its
 * own name.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object Teaser1FragmentsTeaserFragmentReader : Function1<ResponseReader, TeaserFragment> {
  override fun invoke(reader: ResponseReader): TeaserFragment = TeaserFragment.invoke(reader)
}
