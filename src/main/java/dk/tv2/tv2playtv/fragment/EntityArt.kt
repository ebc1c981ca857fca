/*
 * Builds an EntityFragment.Art by passing the response reader to the Art companion's invoke.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object EntityArt : Function1<ResponseReader, EntityFragment.Art> {
  override fun invoke(reader: ResponseReader): EntityFragment.Art = EntityFragment.Art.Companion.invoke(reader)
}
