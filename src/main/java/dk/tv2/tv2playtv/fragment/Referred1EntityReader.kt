package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Returns EntityLite, while ReferredEntityReader returns Entity2 instead.
 */
object Referred1EntityReader : Function1<ResponseReader, EntityFragment.EntityLite> {
  override fun invoke(reader: ResponseReader): EntityFragment.EntityLite =
      EntityFragment.EntityLite.Companion.invoke(reader)
}
