/*
 * Builds an EntityFragment.Node1 by passing the response reader to the Node1 companion's invoke.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object StationArtNodeReader : Function1<ResponseReader, EntityFragment.Node1> {
  override fun invoke(reader: ResponseReader): EntityFragment.Node1 = EntityFragment.Node1.Companion.invoke(reader)
}
