/*
 * Reads one list element as a nested object by handing Node1Reader to readObject; the result type
 * is Node1?, so it allows null elements.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Node1

internal object Node1ListItemReader : (ResponseReader.ListItemReader) -> Node1? {
  override fun invoke(listItemReader: ResponseReader.ListItemReader): Node1? = listItemReader.readObject(Node1Reader)
}
