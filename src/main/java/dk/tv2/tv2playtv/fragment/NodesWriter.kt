/*
 * Writes each node's marshaller as a list item, and a null list writes no items.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

fun writeNodes(value: List<StructureExtendedFragment.Node?>?,
    listItemWriter: ResponseWriter.ListItemWriter) {
    value?.forEach { node ->
      listItemWriter.writeObject(node?.marshaller)
    }
}
