/*
 * Forwards a response reader unchanged to the RelatedEntities1 factory, letting that parser be
 * passed as a plain Kotlin function value.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object AsSeriesRelatedEntitiesReader : Function1<ResponseReader, Play_android_tv_relatedQuery.RelatedEntities1> {
  public override operator fun invoke(reader: ResponseReader): Play_android_tv_relatedQuery.RelatedEntities1 =
      Play_android_tv_relatedQuery.RelatedEntities1.invoke(reader)
}
