/*
 * Writes each Node of a list as one list item, using that element's own marshaller.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseWriter
import dk.tv2.tv2playtv.Play_android_structuresQuery.Node

object BackgroundImagesNodesWriter : Function2<List<Node?>?, ResponseWriter.ListItemWriter,
    Unit> {
  override operator fun invoke(
    value: List<Node?>?,
    listItemWriter: ResponseWriter.ListItemWriter
  ) {
    // A null list writes no items, and a null element passes null to writeObject.
    value?.forEach {
       listItemWriter.writeObject(it?.marshaller())
    }
  }
}
