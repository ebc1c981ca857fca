/*
 * Wraps the Node2 companion parser as a function object that Apollo object reads can take.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object RelatedEntities2NodeReader : Function1<ResponseReader, Play_android_tv_relatedQuery.Node2> {
  override fun invoke(reader: ResponseReader): Play_android_tv_relatedQuery.Node2 =
      Play_android_tv_relatedQuery.Node2.Companion.invoke(reader)
}
