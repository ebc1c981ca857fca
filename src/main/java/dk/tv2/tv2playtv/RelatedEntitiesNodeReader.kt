/*
 * Exposes the Node factory as a function value that builds a node from a response reader.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object RelatedEntitiesNodeReader : Function1<ResponseReader, Play_android_tv_relatedQuery.Node> {
  public override operator fun invoke(reader: ResponseReader): Play_android_tv_relatedQuery.Node =
      Play_android_tv_relatedQuery.Node.invoke(reader)
}
