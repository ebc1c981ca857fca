/*
 * Writes a list of Node1 items through a ListItemWriter, one object per item.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

object NodeListWriter : Function2<List<StructureExtendedFragment.Node1?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(items: List<StructureExtendedFragment.Node1?>?, listItemWriter: ResponseWriter.ListItemWriter): Unit {
    // A null list writes nothing, and a null item is not skipped but passes a null marshaller.
    items?.forEach { listItemWriter.writeObject(it?.marshaller) }
  }
}
