/*
 * Turns the Entity factory into a function value that takes a response reader and returns its
 * parsed result.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object DataEntityReader : Function1<ResponseReader, Play_android_tv_relatedQuery.Entity> {
  public override operator fun invoke(reader: ResponseReader): Play_android_tv_relatedQuery.Entity =
      Play_android_tv_relatedQuery.Entity.invoke(reader)
}
