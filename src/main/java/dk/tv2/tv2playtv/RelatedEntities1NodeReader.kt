/*
 * Wraps the Node1 companion parser as a function object that Apollo object reads can take.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object RelatedEntities1NodeReader : Function1<ResponseReader, Play_android_tv_relatedQuery.Node1> {
  override fun invoke(reader: ResponseReader): Play_android_tv_relatedQuery.Node1 =
      Play_android_tv_relatedQuery.Node1.Companion.invoke(reader)
}
