/*
 * Reads one list element as an object and hands it to StationArtNodeReader to build a Node1.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object StationArtNodeListReader : Function1<ResponseReader.ListItemReader, EntityFragment.Node1> {
  override fun invoke(reader: ResponseReader.ListItemReader): EntityFragment.Node1 = reader.readObject(StationArtNodeReader)
}
