/*
 * Parses one list entry by reading it as a nested object with RelatedEntitiesNodeReader, producing
 * one Node per item.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object RelatedEntitiesNodesReader : Function1<ResponseReader.ListItemReader, Play_android_tv_relatedQuery.Node> {
  public override operator fun invoke(reader: ResponseReader.ListItemReader): Play_android_tv_relatedQuery.Node =
      reader.readObject(RelatedEntitiesNodeReader)
}
