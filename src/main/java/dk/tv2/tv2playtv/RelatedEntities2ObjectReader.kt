/*
 * Reads one list item as an object, handing its fields to RelatedEntities2NodeReader to build a
 * Node2.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object RelatedEntities2ObjectReader : Function1<ResponseReader.ListItemReader, Play_android_tv_relatedQuery.Node2> {
  override fun invoke(reader: ResponseReader.ListItemReader): Play_android_tv_relatedQuery.Node2 = reader.readObject(RelatedEntities2NodeReader)
}
