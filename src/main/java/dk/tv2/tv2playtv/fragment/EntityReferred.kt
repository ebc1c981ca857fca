/*
 * Builds an EntityFragment.Referred by passing the response reader to the Referred companion's
 * invoke.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object EntityReferred : Function1<ResponseReader, EntityFragment.Referred> {
  override fun invoke(reader: ResponseReader): EntityFragment.Referred =
      EntityFragment.Referred.Companion.invoke(reader)
}
