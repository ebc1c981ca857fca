/*
 * Tells Apollo how to build the banner query's Data from a response reader, by handing the reader
 * to Data's invoke operator.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataFieldMapper : ResponseFieldMapper<Play_android_bannersQuery.Data> {
  override fun map(responseReader: ResponseReader): Play_android_bannersQuery.Data {
    return Play_android_bannersQuery.Data(responseReader)
  }
}
