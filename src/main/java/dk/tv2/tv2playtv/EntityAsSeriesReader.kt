/*
 * Delegates each call straight to the AsSeries factory, exposing it as a reader-to-object function
 * for code that expects one.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object EntityAsSeriesReader : Function1<ResponseReader, Play_android_tv_relatedQuery.AsSeries> {
  public override operator fun invoke(reader: ResponseReader): Play_android_tv_relatedQuery.AsSeries =
      Play_android_tv_relatedQuery.AsSeries.invoke(reader)
}
