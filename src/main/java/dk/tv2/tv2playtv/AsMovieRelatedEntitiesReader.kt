/*
 * Exposes the RelatedEntities2 factory as a function object, so callers that expect a
 * reader-to-object function can pass it unchanged.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object AsMovieRelatedEntitiesReader : Function1<ResponseReader, Play_android_tv_relatedQuery.RelatedEntities2> {
  public override operator fun invoke(reader: ResponseReader): Play_android_tv_relatedQuery.RelatedEntities2 =
      Play_android_tv_relatedQuery.RelatedEntities2.invoke(reader)
}
