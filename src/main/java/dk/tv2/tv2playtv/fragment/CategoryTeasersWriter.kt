/*
 * Writes each category teaser's marshaller as a list item, and a null list writes no items.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

fun writeCategoryTeasers(value: List<StructureExtendedFragment.Teaser?>?,
    listItemWriter: ResponseWriter.ListItemWriter) {
    value?.forEach { teaser ->
      listItemWriter.writeObject(teaser?.marshaller)
    }
}
