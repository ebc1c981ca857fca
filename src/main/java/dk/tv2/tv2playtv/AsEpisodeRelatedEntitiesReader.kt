/*
 * Wraps the Play_android_tv_relatedQuery.RelatedEntities factory as a reusable function object,
 * passing the response reader straight through to it.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object AsEpisodeRelatedEntitiesReader : Function1<ResponseReader, Play_android_tv_relatedQuery.RelatedEntities> {
  public override operator fun invoke(reader: ResponseReader): Play_android_tv_relatedQuery.RelatedEntities =
      Play_android_tv_relatedQuery.RelatedEntities.invoke(reader)
}
