/*
 * Reads one Teaser list item: readObject hands the item's nested reader to
 * AsCategoryNavigationDeckStructureTeaserReader, which builds the Teaser.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Teaser

object AsCategoryNavigationDeckStructureTeasersReader : (ResponseReader.ListItemReader)->Teaser {
  override operator fun invoke(reader: ResponseReader.ListItemReader): Teaser =
      reader.readObject(AsCategoryNavigationDeckStructureTeaserReader)
}
