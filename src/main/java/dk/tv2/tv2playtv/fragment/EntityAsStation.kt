/*
 * Builds an EntityFragment.AsStation by passing the response reader to the AsStation companion's
 * invoke.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object EntityAsStation : Function1<ResponseReader, EntityFragment.AsStation> {
  override fun invoke(reader: ResponseReader): EntityFragment.AsStation =
      EntityFragment.AsStation.Companion.invoke(reader)
}
