/*
 * Builds an EntityFragment.Referred1 by passing the response reader to the Referred1 companion's
 * invoke.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object AsStationReferred : Function1<ResponseReader, EntityFragment.Referred1> {
  override fun invoke(reader: ResponseReader): EntityFragment.Referred1 =
      EntityFragment.Referred1.Companion.invoke(reader)
}
