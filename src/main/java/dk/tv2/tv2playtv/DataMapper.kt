/*
 * Supplies Apollo with a mapper that turns a response reader into the entity query's Data.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataMapper : ResponseFieldMapper<Play_android_entityQuery.Data> {
  override fun map(responseReader: ResponseReader): Play_android_entityQuery.Data =
      Play_android_entityQuery.Data.parse(responseReader)
}
