/*
 * Singleton function value that builds a Teaser by passing the given ResponseReader to
 * Teaser.invoke.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Teaser

object AsCategoryNavigationDeckStructureTeaserReader : (ResponseReader)->Teaser {
  override operator fun invoke(reader: ResponseReader): Teaser = Teaser.invoke(reader)
}
