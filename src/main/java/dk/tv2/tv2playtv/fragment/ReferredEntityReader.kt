package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Returns Entity, while Referred1EntityReader returns Entity1 instead.
 */
object ReferredEntityReader : Function1<ResponseReader, EntityFragment.Entity> {
  override fun invoke(reader: ResponseReader): EntityFragment.Entity = EntityFragment.Entity.Companion.invoke(reader)
}
