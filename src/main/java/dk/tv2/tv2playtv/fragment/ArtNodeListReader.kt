/*
 * Reads one list element as an object and hands it to ArtNodeReader to build a Node.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object ArtNodeListReader : Function1<ResponseReader.ListItemReader, EntityFragment.Node> {
  override fun invoke(reader: ResponseReader.ListItemReader): EntityFragment.Node = reader.readObject(ArtNodeReader)
}
