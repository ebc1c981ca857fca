/*
 * Reads one Teaser1 list item: readObject hands the item's nested reader to
 * AsChannelNavigationDeckStructureTeaserReader, which builds the Teaser1.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Teaser1

object AsChannelNavigationDeckStructureTeasersReader : (ResponseReader.ListItemReader)->Teaser1 {
  override operator fun invoke(reader: ResponseReader.ListItemReader): Teaser1 =
      reader.readObject(AsChannelNavigationDeckStructureTeaserReader)
}
