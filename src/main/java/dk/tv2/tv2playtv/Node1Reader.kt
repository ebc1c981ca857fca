/*
 * Builds a Node1 straight from the reader through its constructor, as a reusable function object.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Node1

internal object Node1Reader : (ResponseReader) -> Node1 {
  override fun invoke(reader: ResponseReader): Node1 = Node1(reader)
}
