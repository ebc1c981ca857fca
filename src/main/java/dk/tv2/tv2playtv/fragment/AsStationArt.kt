/*
 * Builds an EntityFragment.Art1 by passing the response reader to the Art1 companion's invoke
 * function.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object AsStationArt : Function1<ResponseReader, EntityFragment.Art1> {
  override fun invoke(reader: ResponseReader): EntityFragment.Art1 =
      EntityFragment.Art1.Companion.invoke(reader)
}
