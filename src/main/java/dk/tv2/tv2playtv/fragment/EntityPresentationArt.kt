/*
 * Builds an EntityFragment.PresentationArt by passing the response reader to the PresentationArt
 * companion's invoke function.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object EntityPresentationArt : Function1<ResponseReader, EntityFragment.PresentationArt> {
  override fun invoke(reader: ResponseReader): EntityFragment.PresentationArt =
      EntityFragment.PresentationArt.Companion.invoke(reader)
}
