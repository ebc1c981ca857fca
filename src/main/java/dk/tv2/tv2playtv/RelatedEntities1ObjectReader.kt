/*
 * Reads one list item as an object, handing its fields to RelatedEntities1NodeReader to build a
 * Node1.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object RelatedEntities1ObjectReader : Function1<ResponseReader.ListItemReader, Play_android_tv_relatedQuery.Node1> {
  override fun invoke(reader: ResponseReader.ListItemReader): Play_android_tv_relatedQuery.Node1 = reader.readObject(RelatedEntities1NodeReader)
}
