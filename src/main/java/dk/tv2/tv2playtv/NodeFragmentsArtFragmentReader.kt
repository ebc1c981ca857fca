/*
 * Function value that parses an ArtFragment by passing the ResponseReader to ArtFragment.invoke.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.fragment.ArtFragment

object NodeFragmentsArtFragmentReader : (ResponseReader)->ArtFragment {
  override operator fun invoke(reader: ResponseReader): ArtFragment = ArtFragment.invoke(reader)
}
