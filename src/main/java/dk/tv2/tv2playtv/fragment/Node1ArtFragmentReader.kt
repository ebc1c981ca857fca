/*
 * Builds an ArtFragment through the ArtFragment companion's invoke, exactly as
 * NodeArtFragmentReader does.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object Node1ArtFragmentReader : Function1<ResponseReader, ArtFragment> {
  override fun invoke(reader: ResponseReader): ArtFragment = ArtFragment.Companion.invoke(reader)
}
