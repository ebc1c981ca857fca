/*
 * Builds a Node2 straight from the reader through its constructor, as a reusable function object.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Node2

internal object Node2Reader : (ResponseReader) -> Node2 {
  override fun invoke(reader: ResponseReader): Node2 = Node2(reader)
}
