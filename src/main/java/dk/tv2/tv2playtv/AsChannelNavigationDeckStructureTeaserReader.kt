/*
 * Singleton function value that builds a Teaser1 by passing the given ResponseReader to
 * Teaser1.invoke.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Teaser1

object AsChannelNavigationDeckStructureTeaserReader : (ResponseReader)->Teaser1 {
  override operator fun invoke(reader: ResponseReader): Teaser1 = Teaser1.invoke(reader)
}
