/*
 * Reads one Node list item: readObject gives the item's nested reader to
 * BackgroundImagesNodeReader, which builds the Node.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Node

object BackgroundImagesNodesReader : (ResponseReader.ListItemReader)->Node {
  override operator fun invoke(reader: ResponseReader.ListItemReader): Node =
      reader.readObject(BackgroundImagesNodeReader)
}
