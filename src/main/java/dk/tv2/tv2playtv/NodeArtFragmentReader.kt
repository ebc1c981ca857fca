/*
 * Stateless Function1 that builds an ArtFragment from an Apollo ResponseReader by calling
 * ArtFragment's invoke.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.fragment.ArtFragment

object NodeArtFragmentReader : Function1<ResponseReader, ArtFragment> {
  override fun invoke(reader: ResponseReader): ArtFragment = ArtFragment.invoke(reader)
}
