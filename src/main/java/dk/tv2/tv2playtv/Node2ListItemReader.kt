/*
 * Reads one list element as a nested object by handing Node2Reader to readObject; the result type
 * is Node2?, so it allows null elements.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Node2

internal object Node2ListItemReader : (ResponseReader.ListItemReader) -> Node2? {
  override fun invoke(listItemReader: ResponseReader.ListItemReader): Node2? = listItemReader.readObject(Node2Reader)
}
