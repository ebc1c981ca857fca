/*
 * Passes the reader straight to the AsEpisode factory, so that parser can be handed around as a
 * Function1 value.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object EntityAsEpisodeReader : Function1<ResponseReader, Play_android_tv_relatedQuery.AsEpisode> {
  public override operator fun invoke(reader: ResponseReader): Play_android_tv_relatedQuery.AsEpisode =
      Play_android_tv_relatedQuery.AsEpisode.invoke(reader)
}
