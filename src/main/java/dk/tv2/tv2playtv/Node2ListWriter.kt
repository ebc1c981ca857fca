/*
 * Writes each Node2 in a list through its own marshaller, one list item per element.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseWriter
import dk.tv2.tv2playtv.Play_android_structuresQuery.Node2

internal object Node2ListWriter : (List<Node2?>?, ResponseWriter.ListItemWriter) -> Unit {
  override fun invoke(list: List<Node2?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    // A null list writes no items; a null element still takes a slot and passes a null marshaller.
    list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
