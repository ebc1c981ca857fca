package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Returns Entity2, while Referred1EntityReader returns EntityLite instead.
 */
object ReferredEntityReader : Function1<ResponseReader, EntityFragment.Entity2> {
  override fun invoke(reader: ResponseReader): EntityFragment.Entity2 = EntityFragment.Entity2.Companion.invoke(reader)
}
