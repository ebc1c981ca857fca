/*
 * Writes each Node1 as a list item through its marshaller; a null list writes nothing, and a null
 * node passes null to writeObject.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

object StationArtNodesWriter : Function2<List<EntityFragment.Node1?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(nodes: List<EntityFragment.Node1?>?, listItemWriter: ResponseWriter.ListItemWriter): Unit {
    nodes?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
