package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Returns Entity1, while ReferredEntityReader returns Entity instead.
 */
object Referred1EntityReader : Function1<ResponseReader, EntityFragment.Entity1> {
  override fun invoke(reader: ResponseReader): EntityFragment.Entity1 =
      EntityFragment.Entity1.Companion.invoke(reader)
}
