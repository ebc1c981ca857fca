/*
 * Writes each channel teaser's marshaller as a list item, and a null list writes no items.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

fun writeChannelTeasers(value: List<StructureExtendedFragment.Teaser1?>?,
    listItemWriter: ResponseWriter.ListItemWriter) {
    value?.forEach { teaser ->
      listItemWriter.writeObject(teaser?.marshaller)
    }
}
