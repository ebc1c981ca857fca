package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Produces References1, not References, which EntityReferences reads instead.
 */
object AsStationReferences : Function1<ResponseReader, EntityFragment.References1> {
  override fun invoke(reader: ResponseReader): EntityFragment.References1 =
      EntityFragment.References1.Companion.invoke(reader)
}
