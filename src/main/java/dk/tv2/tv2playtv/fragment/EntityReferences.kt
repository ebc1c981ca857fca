package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Produces References, not References1, which AsStationReferences reads instead.
 */
object EntityReferences : Function1<ResponseReader, EntityFragment.References> {
  override fun invoke(reader: ResponseReader): EntityFragment.References =
      EntityFragment.References.Companion.invoke(reader)
}
