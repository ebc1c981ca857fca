/*
 * Wraps the AsMovie factory as a function object taking a response reader, with no extra logic of
 * its own.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object EntityAsMovieReader : Function1<ResponseReader, Play_android_tv_relatedQuery.AsMovie> {
  public override operator fun invoke(reader: ResponseReader): Play_android_tv_relatedQuery.AsMovie =
      Play_android_tv_relatedQuery.AsMovie.invoke(reader)
}
