/*
 * Builds an EntityFragment.ScalableLogo by passing the response reader to the ScalableLogo
 * companion's invoke function.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object AsStationScalableLogo : Function1<ResponseReader, EntityFragment.ScalableLogo> {
  override fun invoke(reader: ResponseReader): EntityFragment.ScalableLogo =
      EntityFragment.ScalableLogo.Companion.invoke(reader)
}
