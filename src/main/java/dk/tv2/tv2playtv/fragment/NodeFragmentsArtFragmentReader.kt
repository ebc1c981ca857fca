/*
 * Builds an ArtFragment from a ResponseReader by passing it to ArtFragment's invoke.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object NodeFragmentsArtFragmentReader : Function1<ResponseReader, ArtFragment> {
  override fun invoke(reader: ResponseReader): ArtFragment = ArtFragment.invoke(reader)
}
