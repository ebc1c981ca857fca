/*
 * Writes a nullable list of Node1 values as Apollo list items, one object per element.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseWriter

object RelatedEntities1Marshaller : Function2<List<Play_android_tv_relatedQuery.Node1?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(value: List<Play_android_tv_relatedQuery.Node1?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    // A null list writes nothing; a null element passes a null marshaller.
    value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
