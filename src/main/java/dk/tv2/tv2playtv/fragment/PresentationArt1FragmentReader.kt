/*
 * Builds an ArtFragment through the ArtFragment companion's invoke, the same result
 * PresentationArtFragmentReader gives.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object PresentationArt1FragmentReader : Function1<ResponseReader, ArtFragment> {
  override fun invoke(reader: ResponseReader): ArtFragment = ArtFragment.Companion.invoke(reader)
}
