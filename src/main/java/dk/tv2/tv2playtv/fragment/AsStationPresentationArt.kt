/*
 * Builds an EntityFragment.PresentationArt1 by passing the response reader to the PresentationArt1
 * companion's invoke function.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object AsStationPresentationArt : Function1<ResponseReader, EntityFragment.PresentationArt1> {
  override fun invoke(reader: ResponseReader): EntityFragment.PresentationArt1 =
      EntityFragment.PresentationArt1.Companion.invoke(reader)
}
