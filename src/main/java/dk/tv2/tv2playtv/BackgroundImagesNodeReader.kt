/*
 * Singleton function value that builds a Node by passing the ResponseReader to Node.invoke.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Node

object BackgroundImagesNodeReader : (ResponseReader)->Node {
  override operator fun invoke(reader: ResponseReader): Node = Node.invoke(reader)
}
