package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Produces WebReferences, not References, which EntityReferences reads instead.
 */
object AsStationReferences : Function1<ResponseReader, EntityFragment.WebReferences> {
  override fun invoke(reader: ResponseReader): EntityFragment.WebReferences =
      EntityFragment.WebReferences.Companion.invoke(reader)
}
